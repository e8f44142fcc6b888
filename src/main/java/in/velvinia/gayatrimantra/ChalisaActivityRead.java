package in.velvinia.gayatrimantra;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the chalisa text with a banner ad and two buttons that change the text size.
 */
public class ChalisaActivityRead extends Activity {
	
	TextView txtview;
	Button button,buttonn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chalisa_read);
		
		//Ad Operation Banner
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		button = findViewById(R.id.btnZoom_In);
		buttonn = findViewById(R.id.btnZoom_Out);
		txtview = findViewById(R.id.chalisaa);
				
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// getTextSize() is in pixels, so grow by one pixel
				txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtview.getTextSize()+1);
			}
		});
		buttonn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// getTextSize() is in pixels, so shrink in pixels as well
				txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtview.getTextSize()-1);
			}
		});
		
		
	}
	
	
}

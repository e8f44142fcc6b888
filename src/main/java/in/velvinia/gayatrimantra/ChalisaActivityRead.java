/*
 * Shows the chalisa text under a banner ad, with two buttons that make that text one pixel larger
 * or smaller per press. Each press reads the current size back from the view before changing it,
 * so repeated presses add up for as long as the screen stays open.
 */
package in.velvinia.gayatrimantra;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ChalisaActivityRead extends Activity {
	
	TextView txtview;
	Button zoomInButton, zoomOutButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chalisa_read);
		
		//Ad Operation Banner
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// Both buttons act only on the chalisaa text view found below.
		zoomInButton = findViewById(R.id.btnZoom_In);
		zoomOutButton = findViewById(R.id.btnZoom_Out);
		txtview = findViewById(R.id.chalisaa);
				
		zoomInButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// getTextSize() is in pixels, so grow by one pixel
				txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtview.getTextSize()+1);
			}
		});
		zoomOutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// getTextSize() is in pixels, so shrink in pixels as well
				txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtview.getTextSize()-1);
			}
		});
		
		
	}
	
	
}

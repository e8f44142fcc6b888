/*
 * Runs the shared player-screen tests on ChalisaActivity with the chalisa track. It also checks
 * that Read opens ChalisaActivityRead with the text, a visible ad view and zoom buttons.
 */
package in.velvinia.gayatrimantra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import in.velvinia.ganeshmantra.PlayerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChalisaActivityTest extends PlayerScreenTest<ChalisaActivity> {

	public ChalisaActivityTest() {
		super(ChalisaActivity.class, R.raw.gayatrichalisa);
	}

	@Test
	public void readOpensTheTextScreenWhoseButtonsZoom() {
		ArrayList<View> found = new ArrayList<>();
		// The Read button is found by its visible text, and the first match is clicked.
		activity.getWindow().getDecorView().findViewsWithText(found, "Read", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChalisaActivityRead.class.getName(), next.getComponent().getClassName());

		// The read screen is built from the exact intent the click started.
		ChalisaActivityRead read = Robolectric.buildActivity(ChalisaActivityRead.class, next).setup().get();
		TextView text = read.findViewById(R.id.chalisaa);
		assertEquals(read.getString(R.string.chalisa_text), text.getText().toString());
		assertEquals(View.VISIBLE, read.findViewById(R.id.adView).getVisibility());

		// Each zoom-in click must add one pixel and zoom-out remove one, so three ins and one out
		// give size + 2.
		float size = text.getTextSize();
		for (int step = 1; step <= 3; step++) {
			read.findViewById(R.id.btnZoom_In).performClick();
			assertEquals(size + step, text.getTextSize(), 0.01f);
		}
		read.findViewById(R.id.btnZoom_Out).performClick();
		assertEquals(size + 2, text.getTextSize(), 0.01f);
	}
}

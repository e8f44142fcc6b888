/*
 * Runs the shared player-screen tests on MainActivity, with the mantra as its track.
 */
package in.velvinia.ganeshmantra;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PlayerScreenTest<MainActivity> {

	public MainActivityTest() {
		super(MainActivity.class, R.raw.mantra);
	}
}

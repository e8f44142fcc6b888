/*
 * Base for Robolectric tests of one player screen. Before each test it registers fake durations
 * for three sounds, records every MediaPlayer the shadow creates, finds the screen among the
 * package's launcher activities and builds it through setup. A subclass names the screen and its
 * track. Each test then drives the screen with click, reaches a sound's player with player, and
 * moves the main looper's clock with pass. A player can be found only once the screen has created
 * it, since only the create listener fills the list.
 */
package in.velvinia.ganeshmantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The jobs that the mantra and chalisa player screens share, run on each screen as the launcher
 * starts it. The device's decoder is played by the durations registered here.
 */
public abstract class PlayerScreenTest<A extends Activity> {

	/**
	 * Screen class, matched by name against the launcher query's results.
	 */
	private final Class<A> screen;
	/**
	 * Raw resource id of the screen's main sound, the one given a 125000 ms duration.
	 */
	private final int track;
	/** The screen's track and its two effect sounds, each with a player of its own. */
	private final int[] sounds;
	/**
	 * Filled in creation order by the create listener, and searched by player.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Kept so a test can drive the screen through later lifecycle steps.
	 */
	private ActivityController<A> controller;
	protected A activity;

	protected PlayerScreenTest(Class<A> screen, int track) {
		this.screen = screen;
		this.track = track;
		// The tests that check every sound loop over this array.
		this.sounds = new int[] {track, R.raw.shankhnaad, R.raw.templebell};
	}

	@Before
	public void startScreen() {
		// Each sound is keyed by its android.resource URI, built from the package name and numeric
		// id. The track lasts 125000 ms and each effect lasts 3000 ms, all with no prepare delay.
		for (int id : sounds) {
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://in.velvinia.ganeshmantra/" + id),
					new MediaInfo(id == track ? 125000 : 3000, 0));
		}
		// This is set before the screen is built, so players created during its startup are
		// captured too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Started as the launcher starts it: the manifest lists the screen as a launcher activity.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("in.velvinia.ganeshmantra");
		// This stays null when no launcher entry matches, and a later match replaces an earlier
		// one.
		Intent start = null;
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			if (info.activityInfo.name.equals(screen.getName())) {
				start = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		assertNotNull(screen + " is no launcher activity", start);
		// setup takes the screen through create, start, postCreate, resume and visible.
		controller = Robolectric.buildActivity(screen, start).setup();
		activity = controller.get();
	}

	/**
	 * Returns the first recorded player whose source resource id equals id. It fails with an
	 * AssertionError when no player was created from that resource.
	 */
	protected MediaPlayer player(int id) {
		for (MediaPlayer player : players) {
			if (shadowOf(player).getSourceResId() == id) {
				return player;
			}
		}
		throw new AssertionError("no player for " + id);
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Idling the main looper for this span runs every task posted within it, such as the screen's
	 * timed updates.
	 */
	protected static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void playShowsTheTrackAndFollowsItEachSecond() {
		TextView elapsed = activity.findViewById(R.id.textView2);
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		click(R.id.play_button);

		assertTrue(player(track).isPlaying());
		// Worked example for 125000 ms: 125000 / 60000 = 2 minutes and 125000 / 1000 % 60 = 5
		// seconds, shown without zero padding.
		assertEquals("2:5", ((TextView) activity.findViewById(R.id.textView3)).getText().toString());
		assertEquals("0:0", elapsed.getText().toString());
		assertEquals(125000, seekBar.getMax());
		assertEquals("Playing", ShadowToast.getTextOfLatestToast());

		// The label and the seek bar follow the player at its last one-second update.
		pass(62500);
		// After 62500 ms, progress must lag the player by less than one second. For example, 62000
		// must show as "1:2".
		int progress = seekBar.getProgress();
		assertTrue(progress > player(track).getCurrentPosition() - 1000);
		assertTrue(progress <= player(track).getCurrentPosition());
		assertEquals(progress / 60000 + ":" + progress / 1000 % 60, elapsed.getText().toString());
	}

	@Test
	public void pausePausesTheTrack() {
		click(R.id.play_button);
		// Two seconds of play, so the paused position must be at least 2000.
		pass(2000);
		click(R.id.pause_button);
		int position = player(track).getCurrentPosition();
		// The second wait shows the position stays frozen while paused.
		pass(2000);

		assertFalse(player(track).isPlaying());
		assertTrue(position >= 2000);
		assertEquals(position, player(track).getCurrentPosition());
		assertEquals("Pause", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shankhAndBellPlayOverTheTrackWithoutRestarting() {
		click(R.id.play_button);
		click(R.id.shankh_button);
		assertEquals("Shankhnaad", ShadowToast.getTextOfLatestToast());
		click(R.id.bell_button);
		assertEquals("Playing Bell", ShadowToast.getTextOfLatestToast());
		// Repeat clicks after this wait must not restart a sound, or its position would fall below
		// 1000.
		pass(1000);
		click(R.id.shankh_button);
		click(R.id.bell_button);

		for (int id : sounds) {
			assertTrue(player(id).isPlaying());
			assertTrue(player(id).getCurrentPosition() >= 1000);
		}
	}

	@Test
	public void ringingAndOffHookPauseEveryPlayingPlayer() {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The track and both effects are started again before each state.
		for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
			click(R.id.play_button);
			click(R.id.shankh_button);
			click(R.id.bell_button);
			// Clearing the toasts means the count covers only the call-state change.
			ShadowToast.reset();
			shadowOf(telephony).setCallState(state);

			for (int id : sounds) {
				assertFalse(player(id).isPlaying());
			}
			assertEquals(3, ShadowToast.shownToastCount());
			assertEquals("Pause", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backKeepsThePlayingScreenAndClosesTheStoppedOne() {
		click(R.id.play_button);
		// While playing, back sends the task to the background instead of finishing.
		activity.onBackPressed();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());

		click(R.id.pause_button);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closingTheScreenStopsItsTimeUpdates() {
		TextView elapsed = activity.findViewById(R.id.textView2);
		click(R.id.play_button);
		pass(2500);
		String shown = elapsed.getText().toString();
		// The label must stay unchanged for three seconds after destroy, so no update may run
		// after the screen closes.
		controller.pause().stop().destroy();
		pass(3000);
		assertEquals(shown, elapsed.getText().toString());
	}

	@Test
	public void tapFadesTheBoundView() {
		View label = activity.findViewById(R.id.textView3);
		// Tapping the duration label must start an alpha animation on it.
		label.performClick();
		assertTrue(label.getAnimation() instanceof AlphaAnimation);
	}
}

/*
 * Refreshes the Chalisa screen's position label and seek bar from its player, then posts itself
 * again after one second.
 */
package in.velvinia.gayatrimantra;

import java.util.concurrent.TimeUnit;

class ChalisaActivitySongTimeRunnable implements Runnable {
	final ChalisaActivity activity;

	ChalisaActivitySongTimeRunnable(final ChalisaActivity chalisaActivity) {
		activity = chalisaActivity;
	}

	@Override
	public void run() {
		// Same m:s form as Start: 95000 ms shows 1:35.
		activity.startTime = activity.mp.getCurrentPosition();
		activity.tx1.setText(String.format(
				"%d:%d",
				TimeUnit.MILLISECONDS.toMinutes((long) activity.startTime),
				TimeUnit.MILLISECONDS.toSeconds((long) activity.startTime) - TimeUnit.MINUTES
						.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) activity.startTime))));
		activity.seekbar.setProgress((int) activity.startTime);
		// Reschedules itself until the activity removes it in onDestroy.
		activity.myHandler.postDelayed(this, 1000);
	}
}

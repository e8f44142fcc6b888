/*
 * Plays the mantra track (R.raw.mantra) with Start and Pause buttons and two short clips,
 * shankhnaad and templebell, from their own buttons, and loads a banner and an interstitial ad.
 * onCreate wires the views, creates the three MediaPlayers and registers a call-state listener
 * that pauses the players when a call rings or connects. Start plays the track, fills the duration
 * and position labels and posts UpdateSongTime, which refreshes the position label and seek bar
 * every second on myHandler. onDestroy undoes this in order: it stops the refresh loop,
 * unregisters the call listener, then releases the players that the loop and listener use.
 */
package in.velvinia.ganeshmantra;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity {
	
	/**
	 * Playback position in milliseconds from mp; cast to long for the time label and to int for
	 * the seek bar.
	 */
	private double startTime = 0;
	/**
	 * Track duration in milliseconds, read again on every Start click.
	 */
	private double finalTime = 0;
	Button Start,Pause,Shankh,Bell;
	/**
	 * Shown only from the Pause button, and only once its load has finished.
	 */
	InterstitialAd mInterstitialAd;
	private SeekBar seekbar;
	private TextView tx1,tx2;
	/**
	 * Created with the activity on the main thread, so UpdateSongTime runs there and may update
	 * the views.
	 */
	private Handler myHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//Ad Operation
		mInterstitialAd = new InterstitialAd(this);
		// The ad unit is set before loadAd, which needs it.
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		mInterstitialAd.loadAd(adRequestBuilder.build());
		//Ad Operation Banner
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		Start = findViewById(R.id.play_button);
		Pause = findViewById(R.id.pause_button);
		Shankh = findViewById(R.id.shankh_button);
		Bell = findViewById(R.id.bell_button);
		tx1 = findViewById(R.id.textView2);
		tx2 = findViewById(R.id.textView3);
		
		// MediaPlayer.create returns null if the clip cannot be opened, which the click and call
		// listeners check for.
		mps = MediaPlayer.create(this, R.raw.shankhnaad);
		// A failure here is only printed; the player from create is kept and used as is.
		try {
			mps.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Shankh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mps != null){
					// A press while the clip is sounding does not restart it, but the toast still
					// shows.
					if (mps.isPlaying() == false) {
					mps.start();
					}
					Toast.makeText(getApplicationContext(), "Shankhnaad", Toast.LENGTH_LONG).show();
				   }
			}
		});
		
		mpb = MediaPlayer.create(this, R.raw.templebell);
		try {
			mpb.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mpb != null){
					if (mpb.isPlaying() == false) {
						mpb.start();
					}
					Toast.makeText(getApplicationContext(), "Playing Bell", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Unlike the two clips, the mantra player gets no separate prepare call.
		mp = MediaPlayer.create(this, R.raw.mantra);
		seekbar = findViewById(R.id.seekBar);
		seekbar.setClickable(false);
		
		Start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(mp != null){
					
					if (mp.isPlaying() == false) {
					   mp.start();
					  }
				
					
				        // Both are read after start, so the position shows where playback resumes,
				        // for example where Pause left it.
				        finalTime = mp.getDuration();
				        startTime = mp.getCurrentPosition();
		
				        // The seek bar maximum is set only on this screen's first Start click.
				        if(oneTimeOnly == 0){
				           seekbar.setMax((int) finalTime);
				           oneTimeOnly = 1;
				        }
				
				        // Whole minutes, then the seconds left over, without zero padding: a
				        // duration of 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown
				        // as 2:5.
				        tx2.setText(String.format("%d:%d", 
				        TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
				        TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - 
				        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))))
		             ;
		
		         tx1.setText(String.format("%d:%d",
		        TimeUnit.MILLISECONDS.toMinutes((long) startTime)    ,
		        TimeUnit.MILLISECONDS.toSeconds((long) startTime) - 
		        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
		            );
		
		
		        seekbar.setProgress((int)startTime);
		        // The first label refresh comes one second after the click; UpdateSongTime then
		        // keeps rescheduling itself.
		        myHandler.postDelayed(UpdateSongTime,1000);
		        Toast.makeText(getApplicationContext(), "Playing", Toast.LENGTH_LONG).show();
				}
			}
		});
	
		Pause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mp != null){
					// The interstitial check below runs even if the track was already paused.
					if (mp.isPlaying() == true) {
					mp.pause();
					}
					if(mInterstitialAd.isLoaded()) {
			    	mInterstitialAd.show();
					}
					Toast.makeText(getApplicationContext(), "Pause", Toast.LENGTH_LONG).show();
				}
			}
		});
        
        // Pause all players while a call is ringing or active
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook are handled the same way: each player that is sounding is
                // paused, and a toast shows for every non-null player, so up to three appear.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mp != null) {
                        if (mp.isPlaying() == true) {
                            mp.pause();
                        }
                        Toast.makeText(getApplicationContext(), "Pause", Toast.LENGTH_LONG).show();
                    }
                   if (mps != null) {
                        if (mps.isPlaying() == true) {
                            mps.pause();
                        }
                        Toast.makeText(getApplicationContext(), "Pause", Toast.LENGTH_LONG).show();
                    }
                    if (mpb != null) {
                        if (mpb.isPlaying() == true) {
                            mpb.pause();
                        }
                        Toast.makeText(getApplicationContext(), "Pause", Toast.LENGTH_LONG).show();
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (mp != null) {
                        if (mp.isPlaying() == true) {
                            mp.start();
                        }
                    }
                    if (mps != null) {
                        if (mps.isPlaying() == true) {
                            mps.start();
                        }
                    }
                    if (mpb != null) {
                        if (mpb.isPlaying() == true) {
                            mpb.start();
                        }
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mp != null) {
                        if (mp.isPlaying() == true) {
                            mp.pause();
                        }
                        Toast.makeText(getApplicationContext(), "Pause", Toast.LENGTH_LONG).show();
                    }
                   if (mps != null) {
                        if (mps.isPlaying() == true) {
                            mps.pause();
                        }
                        Toast.makeText(getApplicationContext(), "Pause", Toast.LENGTH_LONG).show();
                    }
                    if (mpb != null) {
                        if (mpb.isPlaying() == true) {
                            mpb.pause();
                        }
                        Toast.makeText(getApplicationContext(), "Pause", Toast.LENGTH_LONG).show();
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Registration is skipped when no telephony service is returned.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        
	}
	
	private AlphaAnimation clickFade = new AlphaAnimation(1.0F, 0.8F);

	/**
	 * Plays the fade on the view passed in; none of the button listeners in onCreate call it.
	 */
	public void onClick(View v) {
		
		v.startAnimation(clickFade);
	} 

	/**-----------------------------------------------------------------
	 ------------------------Back Button Action-----------------------
	 -----------------------------------------------------------------*/

	@Override
	public void onBackPressed() {
		// While the track plays, Back only sends the task to the background so playback continues;
		// otherwise the track is stopped and the screen closes.
		if (mp.isPlaying() == true){
		moveTaskToBack(true);
		}else if (mp.isPlaying() == false) {
		mp.stop();
		super.onBackPressed();
		finish();
		}
	   }
	
	@Override
	protected void onDestroy() {
		// Ends the time updates, the call-state listener and the three players with the screen
		myHandler.removeCallbacks(UpdateSongTime);
		// LISTEN_NONE with the same listener instance stops call callbacks before the players they
		// touch are released.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// Released only after the refresh loop is removed above, so no pending UpdateSongTime
		// reads a released player.
		if (mp != null) {
			mp.release();
		}
		if (mps != null) {
			mps.release();
		}
		if (mpb != null) {
			mpb.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Runs once a second on myHandler, repeating the position part of Start, and posts itself
	 * again each time.
	 */
	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
				startTime = mp.getCurrentPosition();
		        tx1.setText(String.format("%d:%d",
		        		TimeUnit.MILLISECONDS.toMinutes((long) startTime), 
		        		TimeUnit.MILLISECONDS.toSeconds((long) startTime) - 
		        		TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
		             );
		        seekbar.setProgress((int)startTime);
		        myHandler.postDelayed(this, 1000);
		 }
	};
	/**
	 * 0 until the first Start click, then 1; nothing in this class sets it back.
	 */
	public int oneTimeOnly = 0;
	
private MediaPlayer mp, mps, mpb;
/**
 * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
 */
private PhoneStateListener phoneStateListener;
}

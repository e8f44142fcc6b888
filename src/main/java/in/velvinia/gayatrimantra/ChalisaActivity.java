/*
 * Plays the gayatrichalisa track with Start and Pause buttons and two short clips from their own
 * buttons, and loads a banner and an interstitial ad. A call-state listener pauses the players
 * during ringing or an active call. The once-a-second position refresh is a
 * ChalisaActivitySongTimeRunnable that holds this activity and reads and writes startTime, mp,
 * tx1, seekbar and myHandler directly, so those fields stay package-visible. read opens
 * ChalisaActivityRead on top of this screen. onDestroy removes the pending refresh and the call
 * listener before it releases the three players they use.
 */
package in.velvinia.gayatrimantra;

import android.app.Activity;
import android.content.Intent;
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

public class ChalisaActivity extends Activity {
	
	/**
	 * Package-visible so the refresh runnable can store the position here, in milliseconds as
	 * getCurrentPosition returns it.
	 */
	double startTime = 0;
	/**
	 * Duration in milliseconds, read again on each Start click.
	 */
	private double finalTime = 0;
	Button Start,Pause,Shankh, Bell;
	/**
	 * Shown from the Pause button once its load has finished.
	 */
	InterstitialAd mInterstitialAd;

	/**
	 * Goes from full to 80% opacity, played by onClick on whatever view it is given.
	 */
	private AlphaAnimation clickFade = new AlphaAnimation(1.0F, 0.8F);
	
	// For Song Time
	TextView tx1;
	private TextView tx2;
	SeekBar seekbar;
	/**
	 * Main-thread handler that runs the refresh runnable; like mp, tx1 and seekbar it is
	 * package-visible for that runnable.
	 */
	Handler myHandler = new Handler();
	MediaPlayer mp;
	/**
	 * Set on the first Start click, so the seek bar maximum is set only once per screen.
	 */
	public int oneTimeOnly = 0;
	private MediaPlayer mps, mpb;
	private PhoneStateListener phoneStateListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chalisa);
		
		//Ad Operation
		mInterstitialAd = new InterstitialAd(this);
	    // The ad unit has to be set before loadAd is called.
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
		
		// create gives null if the clip cannot be opened; the listeners' null checks cover that
		// case.
		mps = MediaPlayer.create(this, R.raw.shankhnaad);
		try {
			// Failures are printed and otherwise ignored; the player from create stays in use.
			mps.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Shankh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mps != null){
					// While the clip sounds, a press leaves it playing and only shows the toast.
					if (mps.isPlaying() == false) {
					mps.start();
					}
					Toast.makeText(getApplicationContext(), "Shankhnaad", Toast.LENGTH_LONG).show();
				   }
			}
		});
		
		// The bell player is used only through its click listener, the call-state listener and
		// onDestroy.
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
		
		// The track player gets no separate prepare call, unlike the clips.
		mp = MediaPlayer.create(this, R.raw.gayatrichalisa);
		seekbar = findViewById(R.id.seekBar);
		// Progress is set from code only, in Start and the refresh runnable.
		seekbar.setClickable(false);
		
		Start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(mp != null){
					
					if (mp.isPlaying() == false) {
					   mp.start();
					  }
				
					
				        // Read after start so the label and bar show where playback resumes, such
				        // as the point where Pause left it.
				        finalTime = mp.getDuration();
				        startTime = mp.getCurrentPosition();
		
				        // Once the flag is set, later Start clicks leave the maximum unchanged.
				        if(oneTimeOnly == 0){
				           seekbar.setMax((int) finalTime);
				           oneTimeOnly = 1;
				        }
				
				        // Whole minutes, then the remaining seconds, not zero-padded: 61000 ms is
				        // 1 minute and 61 - 60 = 1 second, so 1:1.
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
		        // Starts the refresh chain one second after the click.
		        myHandler.postDelayed(UpdateSongTime,1000);
		        Toast.makeText(getApplicationContext(), "Playing", Toast.LENGTH_LONG).show();
				}
			}
		});
	
		Pause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mp != null){
					// The interstitial is still offered when the track was already paused.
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
		
		/**
		  * calling phone
		*/
		
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause every player that is sounding; each non-null
                // player adds its own toast.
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

        // No registration happens if the telephony service comes back null.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        
	}
	
	
	/**
	 * Not used by the listeners set in onCreate; it only starts the fade on the given view.
	 */
	public void onClick(View v) {
		
		v.startAnimation(clickFade);
	}

	/**
	 * This screen is not finished, so Back from the reading screen returns here with playback as
	 * it was.
	 */
	public void read(View view) {
		Intent intent = new Intent(ChalisaActivity.this, ChalisaActivityRead.class);
	       startActivity(intent);
	       
	}

	/**-----------------------------------------------------------------
	 ------------------------Back Button Action-----------------------
	 -----------------------------------------------------------------*/
	 @Override
		public void onBackPressed() {
			// While the track plays, Back sends the task to the background and keeps it audible;
			// otherwise the track is stopped and the activity finished.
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
		// Uses the same listener instance that onCreate registered, so its callbacks end here.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// Released after the refresh was removed, so a pending runnable cannot read a released mp.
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
	 * Built during construction with this activity; it is posted only from Start, after onCreate
	 * has assigned every field it reads.
	 */
	private Runnable UpdateSongTime = new ChalisaActivitySongTimeRunnable(
             ChalisaActivity.this);
	
}

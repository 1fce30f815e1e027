/*
 * Shows a frame animation, starts ShakeDetectorService and tries to show an interstitial ad when
 * the activity is created. Two inner runnables flash the shared torch in CameraParameter on and
 * off in a loop, one for strobe and one for blink, and read this activity's mode fields to decide
 * when to stop. Most lifecycle callbacks release the wake lock and the static camera when the
 * activity leaves the foreground. A counter in shared preferences is advanced on each resume until
 * it equals 1 or 3.
 */
package com.obsavik.shakeamagingflashlight.shake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obsavik.shakeamagingflashlight.R;

/***
 * ---------------------------------------------------------------------------
 * main activity
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity {
	private PowerManager.WakeLock wakeLock;
	/**
	 * These mode flags are read by the worker threads. Any value below 2 keeps the inner on/off
	 * loop running, and once that loop ends, any value other than 1 ends the thread.
	 */
	private int strobeMode = 1;
	private int blinkMode = 1;

	/**
	 * This delay is added to each strobe phase, so with the default of 0 each on and each off
	 * phase lasts 5 ms.
	 */
	private int strobeDelay = 0;
	private Thread strobeThread, blinkThread;

	private InterstitialAd mInterstitialAd;
	private TextView img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The ad is requested and then shown only if isLoaded is already true; otherwise the show
		// call does nothing.
		initAdmobInterstitial(this);
		loadAdmobInterstitial();
		showAdmobInterstitial();
		startService(new Intent(this, ShakeDetectorService.class));
		
		 img = findViewById(R.id.policescreenNew);
		
		 img.setBackgroundResource(R.drawable.imagesa);
		 // The background set just above must be an AnimationDrawable for this cast to succeed,
		 // and start plays its frames.
		 AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
		 frameAnimation.start();	
	}
	
	/**
	 * Opens the shared camera before starting the thread, because the torch calls do nothing while
	 * no camera is open.
	 */
	public void startStrobe() {
		CameraParameter.openCamera();

		strobeThread = new Thread(new strobeRunnable(this));
		strobeThread.start();
	}
	public void startBlink() {
		CameraParameter.openCamera();

		blinkThread = new Thread(new blinkRunnable(this));
		blinkThread.start();
	}
	
	/**
	 * Stores one integer under the key "key"; commit writes the preferences synchronously.
	 */
	public void saveState(int key) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"luuTrangThaiDangNhap", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("key", key);
		editor.commit();

	}

	/**
	 * Returns 0 when nothing has been saved yet.
	 */
	public int loadState() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"luuTrangThaiDangNhap", MODE_PRIVATE);
		return sharedPreferences.getInt("key", 0);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Advances the counter by one on each resume unless it is 1 or 3. For example, 0 becomes 1
		// and then stays there, and 2 becomes 3 and then stays there. FlashResetListener sets it
		// back to 1.
		final int state = loadState();
		if (state != 1 && state != 3) {
			saveState(state + 1);
		}
		// Resuming frees the static camera, so a later strobe or blink has to reopen it through
		// openCamera.
		releaseWakeLock();
if (CameraParameter.camera != null) {
			
				try {
					CameraParameter.camera.stopPreview();
					CameraParameter.camera.release();
					CameraParameter.camera = null;
				} catch (Exception e) {
				}
		}
		}
	/*--------------------------------------
	 keep the screen awake
	 */
	public void acquireWakeLock() {
		// SCREEN_DIM_WAKE_LOCK keeps the screen on at least dimmed, and ACQUIRE_CAUSES_WAKEUP
		// turns the screen on when the lock is acquired. Each call replaces the field, so
		// releaseWakeLock only releases the latest lock.
		PowerManager wakeMgr = (PowerManager) getSystemService(POWER_SERVICE);
		int wakeLockFlags = PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP;
		wakeLock = wakeMgr.newWakeLock(wakeLockFlags, "My wakelook");
		wakeLock.acquire();

	}

	public void releaseWakeLock() {
		try {
			// An exception from release, such as one for a lock that is no longer held, is
			// swallowed.
			if (wakeLock != null) {
				wakeLock.release();

			}
		} catch (Exception e) {
		}

	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping releases the shared camera and clears the field, so the next openCamera call
		// opens it afresh.
		if (CameraParameter.camera != null) {
				CameraParameter.camera.release();
				CameraParameter.camera = null;
		}
		releaseWakeLock();
	}

	class strobeRunnable implements Runnable {
		final MainActivity activity;

		strobeRunnable(MainActivity activity) {
			this.activity = activity;
		}

		/**
		 * Each inner pass turns the torch on, waits strobeDelay + 5 ms, turns it off and waits
		 * again. With a delay of 0 that makes about 10 ms per cycle. Camera exceptions are ignored
		 * so the loop keeps going.
		 */
		public void run() {
			while (true) {

				if (activity.strobeMode != 1) {
					break;
				}

				while (activity.strobeMode < 2) {

					try {
						CameraParameter.turnOnTorch();
						SystemClock.sleep(activity.strobeDelay + 5);

						CameraParameter.turnOffTorch();
						SystemClock.sleep(activity.strobeDelay + 5);
					} catch (Exception e) {
					}

				}

			}
		}

	}
	// the same as above, but with a fixed 500 ms period
	class blinkRunnable implements Runnable {
		final MainActivity activity;

		blinkRunnable(MainActivity activity) {
			this.activity = activity;
		}

		/**
		 * One on/off cycle takes two 500 ms sleeps, about one second, plus the time the camera
		 * calls take.
		 */
		public void run() {
			while (true) {

				if (activity.blinkMode != 1) {
					break;
				}

				while (activity.blinkMode < 2) {

					try {
						// ACTIVE THE blink MODE

						CameraParameter.turnOnTorch();
						SystemClock.sleep(500);

						CameraParameter.turnOffTorch();
						SystemClock.sleep(500);
					} catch (Exception e) {
					}

				}

			}
		}

	}
	
/*shutdown the app*/
	public void onDestroy() {
		super.onDestroy();
	// The camera is released here only when torchOn is set. The try catches the case where the
	// camera field is already null after an earlier pause or stop.
	if (CameraParameter.torchOn){
		try {
			CameraParameter.camera.stopPreview();
				CameraParameter.camera.release();
				CameraParameter.camera = null;
			
		} catch (Exception e) {
		}
	}
	releaseWakeLock();
		}

	/**
	 * This dialog button handler resets the stored counter to 1, and onResume then leaves that
	 * value unchanged.
	 */
	class FlashResetListener implements
			DialogInterface.OnClickListener
	{
		final MainActivity activity;

		FlashResetListener(MainActivity activity)
		{
			this.activity = activity;
		}

		public void onClick(DialogInterface dialog,
				int which) {
			activity.saveState(1);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The try absorbs the exception thrown when the camera field is null, for example when no
		// strobe or blink was started.
		try {
			CameraParameter.camera.stopPreview();
			CameraParameter.camera.release();
			CameraParameter.camera = null;
			
		} catch (Exception e) {
			e.toString();
		}
		releaseWakeLock();
		// finish and the default back handling close the activity, and the interstitial is still
		// shown afterwards if one has loaded.
		finish();
		super.onBackPressed();
		showAdmobInterstitial();
	}
	@Override
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
		 // A null camera field throws inside the try and is ignored; otherwise the camera is
		 // released and the field cleared.
		 try
		    {
		      CameraParameter.camera.stopPreview();
		      CameraParameter.camera.release();
		      CameraParameter.camera = null;
		     
		    }
		    catch (Exception e)
		    {
		    }
	}
	
	/**
	 * The listener loads a new ad after each one is closed, so the next show call can find a
	 * loaded ad; the other callbacks only defer to AdListener.
	 */
	private void initAdmobInterstitial(Context context) {
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd
				.setAdUnitId(context.getResources().getString(R.string.admob_inter));
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				loadAdmobInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();

			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}

		});
	}
	 
	/**
	 * Does nothing until initAdmobInterstitial has created the ad object.
	 */
	private void loadAdmobInterstitial() {
		if (mInterstitialAd != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
	 
	private void showAdmobInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

}

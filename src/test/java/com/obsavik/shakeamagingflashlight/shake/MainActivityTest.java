/*
 * Robolectric tests of MainActivity's launch animation and service request, the interstitial ad
 * around the back button, the resume counter and camera release, the strobe and blink threads, and
 * the wake lock. Each test builds its own activity. CameraParameter's static fields outlive a
 * test, so they are cleared first.
 */
package com.obsavik.shakeamagingflashlight.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.PowerManager;

import com.google.android.gms.ads.InterstitialAd;
import com.obsavik.shakeamagingflashlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void resetSharedTorch() {
		CameraParameter.camera = null;
		CameraParameter.torchOn = false;
	}

	@Test
	public void launchRunsTheAnimationAndAsksForTheShakeService() {
		// setup drives the activity through create, start and resume to a visible state.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.policescreenNew).getBackground();
		assertEquals(2, animation.getNumberOfFrames());
		assertTrue(animation.isRunning());
		assertEquals(ShakeDetectorService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
				.getComponent().getClassName());
	}

	@Test
	public void adIsLoadedAtLaunchShownOnBackAndTheNextOneLoaded() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
		// The stub's load completes only on the main looper, so this holds only once setup has run
		// the task posted at launch.
		assertTrue(ad.isLoaded());

		// Back shows the loaded ad, which the stub uses up at once, and finishes the activity. The
		// next load runs only at the idle below.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(ad.isLoaded());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ad.isLoaded());
	}

	@Test
	public void pauseAndResumeLetTheCameraGoAndResumesAreCounted() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// The count in this preference is 1 after the single resume that setup performs.
		assertEquals(1, activity.getSharedPreferences("luuTrangThaiDangNhap", Context.MODE_PRIVATE).getInt("key", 0));

		CameraParameter.openCamera();
		controller.pause();
		assertNull(CameraParameter.camera);
		// Storing 4 and resuming once reads back 5, so each resume adds one to the stored count.
		activity.saveState(4);
		CameraParameter.openCamera();
		controller.resume();
		assertNull(CameraParameter.camera);
		assertEquals(5, activity.loadState());

		// The reset listener's click brings the stored count back to 1.
		activity.new FlashResetListener(activity).onClick(null, 0);
		assertEquals(1, activity.loadState());
	}

	@Test
	public void strobeAndBlinkFlashTheTorchFromTheirThreads() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.startStrobe();
		assertFlashesThenStop(activity, "strobeMode", "strobeThread");
		activity.startBlink();
		assertFlashesThenStop(activity, "blinkMode", "blinkThread");
	}

	private static void assertFlashesThenStop(MainActivity activity, String mode, String thread)
			throws InterruptedException {
		boolean seenOn = false, seenOff = false;
		// Samples the torch every millisecond for up to 10 s, until both states have been seen.
		for (long end = System.currentTimeMillis() + 10_000; !(seenOn && seenOff) && System.currentTimeMillis() < end;) {
			seenOn |= CameraParameter.torchOn;
			seenOff |= !CameraParameter.torchOn;
			Thread.sleep(1);
		}
		// Setting the mode field to 2 ends the thread's loop. This and the join come before the
		// asserts, so the thread is told to stop even when the torch never flashed.
		ReflectionHelpers.setField(activity, mode, 2);
		ReflectionHelpers.<Thread>getField(activity, thread).join(10_000);
		assertTrue(mode + " lit the torch", seenOn);
		assertTrue(mode + " put the torch out", seenOff);
	}

	@Test
	public void wakeLockIsHeldUntilReleasedAndASecondReleaseThrowsNothing() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.acquireWakeLock();
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		activity.releaseWakeLock();
		// The second release finds the lock already released and must not throw.
		activity.releaseWakeLock();
		assertFalse(wakeLock.isHeld());
	}
}

package com.obsavik.shakeamagingflashlight.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;

import com.obsavik.shakeamagingflashlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void resetSharedTorch() {
		CameraParameter.camera = null;
		CameraParameter.torchOn = false;
	}

	@Test
	public void launchRunsTheAnimationAndAsksForTheShakeService() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.policescreenNew).getBackground();
		assertEquals(2, animation.getNumberOfFrames());
		assertTrue(animation.isRunning());
		assertEquals(sdasd.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
				.getComponent().getClassName());
	}
}

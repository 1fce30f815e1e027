/*
 * Has no assertions, so it fails only if a step throws; the printed lines are its result.
 */
package com.obsavik.shakeamagingflashlight.shake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.obsavik.shakeamagingflashlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: launches MainActivity as Android would, starts
 * the service that it asks for, and prints what the screen shows and the torch's state.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		// Robolectric records the intent that MainActivity sent to startService without running
		// it. If none was sent, this is null and the next line throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Builds the service from the intent's class name and runs onStartCommand with flags 0 and
		// start id 1.
		Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
				.create().startCommand(0, 1);

		View screen = activity.findViewById(R.id.policescreenNew);
		// Throws ClassCastException if the view's background is not an AnimationDrawable.
		AnimationDrawable animation = (AnimationDrawable) screen.getBackground();
		System.out.println("screen: " + screen.getClass().getSimpleName() + " policescreenNew, background "
				+ animation.getNumberOfFrames() + "-frame animation, running: " + animation.isRunning());
		System.out.println("service started: " + intent.getComponent().getShortClassName());
		// Reads the static torch state that the started service left behind.
		System.out.println("torch on: " + CameraParameter.torchOn + ", camera open: " + (CameraParameter.camera != null));
	}
}

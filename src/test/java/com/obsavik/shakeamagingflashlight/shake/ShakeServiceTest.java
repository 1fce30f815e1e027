/*
 * Tests ShakeService, which keeps a camera of its own rather than CameraParameter's. A first start
 * lights that camera and registers a screen on/off receiver. A second start releases the camera
 * and stops the service, and destroying the service unregisters the receiver.
 */
package com.obsavik.shakeamagingflashlight.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShakeServiceTest {
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void resetSharedTorch() {
		CameraParameter.camera = null;
		CameraParameter.torchOn = false;
	}

	/**
	 * Matches a BreadcasReceiver registered with a single filter that holds both screen-on and
	 * screen-off.
	 */
	private boolean screenReceiverRegistered() {
		return app.getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof BreadcasReceiver
				&& r.intentFilter.hasAction(Intent.ACTION_SCREEN_ON) && r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void startsToggleItsOwnTorchAndTheReceiverGoesWithTheService() {
		ServiceController<ShakeService> controller = Robolectric.buildService(ShakeService.class).create().startCommand(0, 1);
		ShakeService service = controller.get();
		Camera camera = ReflectionHelpers.getField(service, "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(screenReceiverRegistered());

		// Start id 2 on the same instance is the second toggle.
		controller.startCommand(0, 2);
		assertNull(ReflectionHelpers.getField(service, "camera"));
		assertTrue(shadowOf(service).isStoppedBySelf());

		// The receiver stays registered after stopSelf and goes away only when the service is
		// destroyed.
		controller.destroy();
		assertFalse(screenReceiverRegistered());
	}
}

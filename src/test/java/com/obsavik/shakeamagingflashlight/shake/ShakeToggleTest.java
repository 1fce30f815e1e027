/*
 * Feeds synthetic accelerometer readings to ShakeDetectorService and checks the shared torch. Each
 * test launches MainActivity to queue the start intent, then sends readings to every listener the
 * shadow sensor manager holds, so an extra or missing listener shows in the torch state.
 */
package com.obsavik.shakeamagingflashlight.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeToggleTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ShadowSensorManager sensors;

	@Before
	public void launchAppAndAddAccelerometer() {
		CameraParameter.camera = null;
		CameraParameter.torchOn = false;
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// Without an added sensor, getDefaultSensor finds no accelerometer for the service to
		// register with.
		sensors.addSensor(accelerometer);
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	private ServiceController<ShakeDetectorService> startShakeService() {
		return Robolectric.buildService(ShakeDetectorService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}

	private void reading(float x, float y, float z) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
	}

	@Test
	public void shakesTurnTheTorchOnThenOffAndLetTheCameraGo() {
		startShakeService();
		reading(0, 0, 9.81f);
		assertFalse(CameraParameter.torchOn);
		// √(9+16+576) ≈ 24.52, about 14.7 above rest, so the filter passes 8 and step 1 lights the
		// torch.
		reading(3, 4, 24);
		assertTrue(CameraParameter.torchOn);
		assertEquals("torch", CameraParameter.camera.getParameters().getFlashMode());
		// At rest the filter falls to about −1.47. The next jolt lifts it to about 13.4, which is
		// step 2.
		reading(0, 0, 9.81f);
		reading(3, 4, 24);
		assertFalse(CameraParameter.torchOn);
		assertNull(CameraParameter.camera);
	}

	@Test
	public void shakeDoesNothingWhenTurnedOffInPreferences() {
		// commit writes the preference before the service starts.
		app.getSharedPreferences("guiBatTatSHAKE", Context.MODE_PRIVATE).edit().putBoolean("TTONSHAKE", false).commit();
		startShakeService();
		reading(3, 4, 24);
		assertFalse(CameraParameter.torchOn);
	}

	@Test
	public void aSecondStartKeepsOneListener() {
		// A second listener would see no change yet still pass 8 from the decayed 13.2 and step
		// again to off. With one listener the torch stays on.
		startShakeService().startCommand(0, 2);
		reading(3, 4, 24);
		assertTrue(CameraParameter.torchOn);
	}

	@Test
	public void shakesAfterTheServiceIsDestroyedDoNothing() {
		startShakeService().destroy();
		reading(3, 4, 24);
		assertFalse(CameraParameter.torchOn);
	}
}

/*
 * A started service that turns accelerometer jolts into torch steps. onStartCommand opens the
 * shared camera and registers one ShakeSensorListener. Each reading updates the service's
 * acceleration fields and decaying filter. While the stored preference allows it, each reading
 * whose filter exceeds 8 advances a three-step counter that drives the static CameraParameter
 * torch. onDestroy unregisters the listener before it closes the camera.
 */
package com.obsavik.shakeamagingflashlight.shake;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Watches the accelerometer and steps the shared torch on shakes. START_STICKY asks the system to
 * restart it after it is killed.
 */
public class ShakeDetectorService extends Service {
	private boolean shakeEnabled;
	/**
	 * Above 8 counts as a shake. It goes negative when the magnitude falls back: a jolt of +14.7
	 * followed by rest gives 14.7 × 0.9 − 14.7 ≈ −1.47.
	 */
	private float filteredShake;
	private float currentAccel;
	private float previousAccel;
	private SensorManager sensorManager;
	private SensorEventListener sensorListener;
	/**
	 * Only the listener changes it, and onStartCommand never resets it, so the step survives a
	 * second start command.
	 */
	private int shakeCount = 0;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CameraParameter.openCamera();
		// For shake motion detection.
		sensorManager = (SensorManager) getSystemService(
				Context.SENSOR_SERVICE);
		// Each start command resets the filter and the readings, even when the listener from an
		// earlier start is kept.
		filteredShake = 0.0f;

		// Both start at gravity, so the first reading at rest gives a change near zero.
		currentAccel = SensorManager.GRAVITY_EARTH;
		previousAccel = SensorManager.GRAVITY_EARTH;

		// One listener, created and registered on the first start command and unregistered at destroy.
		if (sensorListener == null) {
		sensorListener = new ShakeSensorListener(this);
			sensorManager.registerListener(sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		}
		
	
		// to run service
		return START_STICKY;
	}
	
	
	/**
	 * An inner class, so it reads and writes the enclosing service's fields and calls its
	 * getSharedPreferences directly.
	 */
	class ShakeSensorListener implements SensorEventListener {
		final ShakeDetectorService service;
       
    ShakeSensorListener(ShakeDetectorService service){
    	this.service=service;
    }
		public void onSensorChanged(SensorEvent event) {

			float x = event.values[0];

			float y = event.values[1];

			float z = event.values[2];

			previousAccel = currentAccel;

			// Magnitude of acceleration; a device at rest reads about 9.81.
			currentAccel = (float) Math.sqrt((x * x + y * y + z * z));

			// Decaying sum of magnitude changes that keeps 90% of the old value. A jump from 9.8
			// to 19.8 adds 10 and passes 8 at once. Without new jolts it falls 10, 9, 8.1, 7.29.
			filteredShake = (filteredShake * 0.9f)
					+ (currentAccel - previousAccel);

			// Read on every event and defaulting to true, so shaking works until the preference is
			// set false.
			SharedPreferences prefs = getSharedPreferences("guiBatTatSHAKE",
					MODE_PRIVATE);
			shakeEnabled = prefs.getBoolean("TTONSHAKE", true);

			if (shakeEnabled == true) {

			   if (filteredShake > 8.0f) {
				   // Reopens the camera that step 2 released; this does nothing if it is already
				   // open.
				   CameraParameter.openCamera();
					// Each event above 8 steps the count 1, 2, 0. Step 1 turns the torch on, step
					// 2 turns it off and releases the camera, and step 0 turns it off.
					shakeCount = shakeCount + 1;
					if (shakeCount == 3) {
						shakeCount = 0;
					}
					if (shakeCount == 0) {
						CameraParameter.turnOffTorch();
					

					} else if (shakeCount == 1) {
						// If the camera is still null, the count still becomes 1 without lighting
						// the torch, so the next shake goes to step 2.
						if (CameraParameter.camera != null){
							CameraParameter.turnOnTorch();
							
						
						}

					} else if (shakeCount == 2) {
						CameraParameter.turnOffTorch();
						
							
							// The camera can be null here; the catch absorbs the
							// NullPointerException.
							try {
								
								CameraParameter.camera.stopPreview();
								CameraParameter.camera.release();
								
								// Clearing the field is what lets openCamera at the next shake
								// open the camera again.
								CameraParameter.camera = null;
								
								
							} catch (Exception e) {
							}
						
					}
					

				}
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// currently unused.
		}
	}

	/**
	 * Unregistering first stops readings from stepping the torch while the camera is being closed.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (sensorListener != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	if (CameraParameter.camera != null) {
				
					try {
					
						CameraParameter.camera.stopPreview();
						CameraParameter.camera.release();
						
						CameraParameter.camera = null;
						
						
					} catch (Exception e) {
					
					}
			
			}
	}

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}

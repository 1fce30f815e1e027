/*
 * Works as a torch toggle: each start request either opens the camera in torch mode or, if this
 * service already lit it, releases the camera and stops itself. It keeps its own camera and flag
 * apart from CameraParameter. onCreate registers a receiver for screen on/off broadcasts, and
 * onDestroy unregisters it and releases the CameraParameter camera.
 */
package com.obsavik.shakeamagingflashlight.shake;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.IBinder;

public class ShakeService extends Service {
private Camera camera;
private boolean torchOn = false;
private BreadcasReceiver receiver;

@Override
public IBinder onBind(Intent intent) {
	return null;
}

@Override
public void onCreate() {
	super.onCreate();
IntentFilter mainFilter=new IntentFilter(Intent.ACTION_SCREEN_ON);
mainFilter.addAction(Intent.ACTION_SCREEN_OFF);
receiver=new BreadcasReceiver();
registerReceiver(receiver, mainFilter);

}
@SuppressWarnings("deprecation")
@Override
public void onStart(Intent intent, int startId) {
	super.onStart(intent, startId);
	
	// torchOn persists between start requests because the same service instance handles them until
	// stopSelf.
	if (torchOn == true) {
			
			camera.release();
			camera = null;
			torchOn = false;
			stopSelf();

		} else {
			try {
					camera = Camera.open();
			
			} catch (Exception e) {
			
			}

			// If Camera.open threw, camera stays null and torchOn stays false, so the next start
			// request tries to open it again.
			if (camera != null) {
				Camera.Parameters p = camera.getParameters();
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(p);
				torchOn = true;
				
			}

		}
		
	}

@Override
public void onDestroy() {
	super.onDestroy();
	if (receiver != null) {
		unregisterReceiver(this.receiver);
		
		this.receiver = null;
	}
	try {
		
		CameraParameter.camera.stopPreview();
		CameraParameter.camera.release();
		
		CameraParameter.camera = null;
		
		
	} catch (Exception e) {
	}
}

}

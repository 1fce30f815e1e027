/*
 * Holds one process-wide camera, its parameters and a torch flag in static fields, so any caller
 * can open the camera once and then switch the flash mode between torch and off. openCamera must
 * run first, because both torch methods do nothing while camera or parameters is null.
 */
package com.obsavik.shakeamagingflashlight.shake;

import android.hardware.Camera;

public class CameraParameter
{
	public static Camera camera;
	public static boolean torchOn = false;
	 private static Camera.Parameters parameters;
	 
	public static void openCamera() {
		if (camera == null) {

			try {
					camera = Camera.open();
					parameters = camera.getParameters();
			
			} catch (RuntimeException e) {
			}
		}
	}
	public static void turnOnTorch() {
		// The torchOn check makes a repeat call a no-op, so the camera parameters are only
		// rewritten when the state actually changes.
		if ((!torchOn) && (camera != null) && (parameters != null)) {
			parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
			torchOn = true;
			}
		}
	public static void turnOffTorch() {
		if ((torchOn) && (camera != null) && (parameters != null)) {
			parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				camera.stopPreview();
			torchOn = false;
		}
	}
	
	
}

/*
 * Registers nothing itself; onReceive has an empty body, so every broadcast it receives is
 * ignored.
 */
package com.obsavik.shakeamagingflashlight.shake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BreadcasReceiver extends BroadcastReceiver {
@Override

public void onReceive(Context context, Intent intent) {
}
}

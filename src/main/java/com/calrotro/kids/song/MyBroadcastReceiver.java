/*
 * On any broadcast it receives, starts CheckPushService at once, then arms the repeating alarm
 * with the stored period.
 */
package com.calrotro.kids.song;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, CheckPushService.class);
		context.startService(serviceIntent);

		InitCheckPushService.checkPushService(context);
	}
}

// Stand-in for the RongCloud IM SDK: push notification manager; the app posts its own notification for a push.
package io.rong.imkit;

import io.rong.notification.PushNotificationMessage;

public class PushNotificationManager {

	private static final PushNotificationManager instance = new PushNotificationManager();

	public static PushNotificationManager getInstance() {
		return instance;
	}

	public void onReceivePush(PushNotificationMessage message) {
	}
}

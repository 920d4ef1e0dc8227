// Stand-in for the Getui push SDK: gives the app a client id and delivers it to the app's push receiver.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {

	private static final PushManager instance = new PushManager();
	private final String clientId = UUID.randomUUID().toString().replace("-", "");

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 10002);
		bundle.putString("clientid", clientId);
		context.sendBroadcast(new Intent("com.igexin.sdk.action.talritix").setPackage(context.getPackageName()).putExtras(bundle));
	}
}

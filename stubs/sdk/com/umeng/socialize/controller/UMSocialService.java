// Stand-in for the Umeng share SDK: the share controller.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;

public interface UMSocialService {
	SocializeConfig getConfig();

	void setShareContent(String content);

	void openShare(Activity activity, boolean forceShowPanel);
}

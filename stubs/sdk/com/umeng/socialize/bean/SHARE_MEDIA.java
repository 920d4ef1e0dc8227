// Stand-in for the Umeng share SDK: share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, WEIXIN, WEIXIN_CIRCLE
}

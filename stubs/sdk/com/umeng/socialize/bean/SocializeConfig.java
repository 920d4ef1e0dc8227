// Stand-in for the Umeng share SDK: share panel settings; keeps the platforms.
package com.umeng.socialize.bean;

public class SocializeConfig {

	private SHARE_MEDIA[] platforms = {};

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}
}

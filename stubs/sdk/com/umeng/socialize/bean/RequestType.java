// Stand-in for the Umeng share SDK: request kinds.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}

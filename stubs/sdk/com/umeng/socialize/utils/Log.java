// Stand-in for the Umeng share SDK: its log helper, writing to Android's log.
package com.umeng.socialize.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}

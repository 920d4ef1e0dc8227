// Stand-in for the UCS VoIP SDK: the reason code of an event.
package com.yzx.listenerInterface;

public class UcsReason {

	/** Codes the stand-in reports (the app reads 300226 as the far end hanging up). */
	public static final int LOGIN_FAILED = 300001, DIAL_FAILED = 300002, HANGUP_LOCAL = 300003;

	private final int reason;

	public UcsReason(int reason) {
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}

// Stand-in for the UCS VoIP SDK: call events.
package com.yzx.listenerInterface;

public interface CallStateListener {
	void onIncomingCall(String callId, String callType, String callerNumber);

	void onAnswer(String callId);

	void onAlerting(String callId);

	void onDialFailed(String callId, UcsReason reason);

	void onHangUp(String callId, UcsReason reason);

	void onCallBackSuccess();
}

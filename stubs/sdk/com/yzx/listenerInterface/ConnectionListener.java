// Stand-in for the UCS VoIP SDK: connection events.
package com.yzx.listenerInterface;

public interface ConnectionListener {
	void onConnectionSuccessful();

	void onConnectionFailed(UcsReason reason);
}

// Stand-in for the UCS VoIP SDK: direct (phone line) or network call.
package com.yzx.api;

public enum CallType {
	DIRECT, VOIP
}

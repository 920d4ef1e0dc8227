// Stand-in for the UCS VoIP SDK: instant messages; keeps the listeners (no messages here).
package com.yzx.api;

import com.yzx.listenerInterface.MessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCSMessage {

	private static final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	public static void addMessageListener(MessageListener listener) {
		listeners.add(listener);
	}
}

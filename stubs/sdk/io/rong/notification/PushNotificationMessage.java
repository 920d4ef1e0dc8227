// Stand-in for the RongCloud IM SDK: a push that arrived while the app was not connected.
package io.rong.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {

	private final String content;
	private final String objectName;
	private final Conversation.ConversationType conversationType;

	public PushNotificationMessage(String content, String objectName, Conversation.ConversationType conversationType) {
		this.content = content;
		this.objectName = objectName;
		this.conversationType = conversationType;
	}

	public String getContent() {
		return content;
	}

	public String getObjectName() {
		return objectName;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}
}

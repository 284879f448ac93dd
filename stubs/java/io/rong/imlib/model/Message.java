/*
 * Stand-in for Rong IM's Message (chat): a text message in a conversation, who sent it and when.
 */
package io.rong.imlib.model;

import io.rong.message.TextMessage;

public class Message {

    private final String targetId;
    private final Conversation.ConversationType conversationType;
    private final TextMessage content;
    private String senderUserId;
    private long sentTime;

    private Message(String targetId, Conversation.ConversationType type, TextMessage content) {
        this.targetId = targetId;
        this.conversationType = type;
        this.content = content;
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, TextMessage content) {
        return new Message(targetId, type, content);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public TextMessage getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}

/*
 * Stand-in for Rong IM's Conversation (chat): a conversation of the connected user with one
 * user (PRIVATE) or a group (GROUP), and its latest message.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"),
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** the name used in the conversation's uri, e.g. "private" */
        public String getName() {
            return name;
        }

        /** the type of a uri name, null when none has it */
        public static ConversationType fromName(String name) {
            for (ConversationType type : values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }
}

// Stand-in for RongCloud IMLib 2.x: plain stand-in; a conversation's type and target id.
package io.rong.imlib.model;

/**
 * Only type and target id; the real one also has unread count.
 */
public class Conversation {

    public enum ConversationType {
        NONE,
        PRIVATE,
        DISCUSSION,
        GROUP,
        CHATROOM,
        CUSTOMER_SERVICE,
        SYSTEM,
        APP_PUBLIC_SERVICE,
        PUBLIC_SERVICE,
        PUSH_SERVICE
    }

    private ConversationType conversationType;
    private String targetId;

    public static Conversation obtain(ConversationType type, String targetId) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }
}

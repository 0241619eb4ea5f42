// Stand-in for Rong IM's conversation (io.rong.imlib.model.Conversation), as
// ChooseCustomerServiceActivity and ChatActivity use it.
package io.rong.imlib.model;

public class Conversation {

    /**
     * Holds only these two values, unlike Rong IM's much fuller Conversation.
     */
    private final String targetId;
    private final int unreadMessageCount;

    public Conversation(String targetId, int unreadMessageCount) {
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}

// Stand-in for RongCloud IM's Conversation (io.rong.imlib), which no registry serves: only the conversation type.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}

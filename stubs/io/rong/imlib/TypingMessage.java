// Stand-in for Rong IM's typing-status holder (io.rong.imlib.TypingMessage.TypingStatus), as
// ChatActivity reads it. The stand-in kit reports no typing.
package io.rong.imlib;

public class TypingMessage {

    public static class TypingStatus {

        private final String typingContentType;

        public TypingStatus(String typingContentType) {
            this.typingContentType = typingContentType;
        }

        public String getTypingContentType() {
            return typingContentType;
        }
    }
}

// Stand-in for Rong IM's client (io.rong.imlib.RongIMClient) with the nested callback/listener
// types the app uses. There is no chat cloud: connect always succeeds locally, nothing arrives
// from others, so there are no unread messages and no server-side conversation list.
package io.rong.imlib;

import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static TypingStatusListener typingStatusListener;
    private ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The stand-in takes the token as the user's id and reports success at once. */
    public static void connect(String token, ConnectCallback callback) {
        // Calls the callback at once on the caller's thread; Rong IM's client contacts its server
        // and reports later, possibly through onTokenIncorrect or onError.
        INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        // Always 0 here; Rong IM counts real unread messages.
        callback.onSuccess(0);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        callback.onSuccess(new ArrayList<Conversation>());
    }

    public void logout() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    /**
     * Empty here, unlike Rong IM's ErrorCode, which lists many codes.
     */
    public enum ErrorCode {
    }

    public static abstract class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Callers override either onSuccess(String) or onSuccess(Object); both receive the user id. */
    public static abstract class ConnectCallback {

        public void onSuccess(String userId) {
            onSuccess((Object) userId);
        }

        public void onSuccess(Object userId) {
        }

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface TypingStatusListener {

        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                Collection<TypingStatus> typingStatusSet);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }
}

/*
 * Forwards login results to a single static AuthListener, tagging each with the stored authType.
 * All notify methods are static and do nothing when no listener is set, so callers need no
 * instance and no null check.
 */
package com.quanenix.social;

import com.quanenix.social.model.User;

public class AuthHelper {

    private static AuthListener listener;
    private static int authType;

    public static void notifyUserInfo(User user) {
        if (listener != null) {
            listener.onUserInfo(authType, user);
        }
    }

    public static void notifyFailure(String msg) {
        if (listener != null) {
            listener.onFailure(authType, msg);
        }
    }

    public static void notifySuccess() {
        if (listener != null) {
            listener.onSuccess(authType);
        }
    }

    public interface AuthListener {

        public void onSuccess(int authType);

        public void onUserInfo(int authType, User user);

        public void onFailure(int authType, String msg);

    }

}

/*
 * Opens a RongIM private chat, connecting first when the process has not connected yet. The
 * connected flag is static, so one success serves every later instance. openChat stores the target
 * and either opens the chat at once or connects with the current user's token. On connect success
 * the current user's name and portrait go to RongIM, the chat opens once, and the listener hears
 * the user id. A wrong token reports failure; other errors are only logged.
 */
package com.calrilin.shangcheng.helper;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.config.ServerConfig;
import com.calrilin.shangcheng.bean.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongConnector {
    /**
     * Shared across instances; set only in the success callback and never cleared here.
     */
    private static boolean connected = false;
    private String targetId;
    private String title;

    private Activity activity;
    private ConnectListener listener;

    public RongConnector(Activity activity) {
        this.activity = activity;
    }

    /**
     * targetId and title are kept for the connect callback and passed to startPrivateChat as
     * uid and name.
     */
    public void openChat(String targetId, String title) {
        this.targetId = targetId;
        this.title = title;
        if (!connected) {
            // A current user is required; a null user would throw here.
            connectWithToken(App.getInstance().getCurrentUser().rytoken);
        } else {
            DataFactory.startPrivateChat(activity, this.targetId, this.title);
            // On this path the listener gets a null user id, not the connected one.
            if (listener != null) listener.onConnected(null);
        }
    }

    private void connectWithToken(String token) {
        // An empty token does nothing: no connection and no listener call.
        if (!TextUtils.isEmpty(token)) {
                /*
				 * IMKit SDK调用第一步 建立与服务器的连接
				 */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onSuccess(Object o) {
                    // The success value is cast to String and treated as the user id.
                    onConnectSuccess((String)o);
                }

                @Override
                public void onTokenIncorrect() {
                    // Only this path calls onConnectFailed.
                    Log.d("App", "connect faild");
                    if (listener != null) listener.onConnectFailed();
                }

                public void onConnectSuccess(String userId) {
                    User user = App.getInstance().getCurrentUser();
                    if (user != null) {
                        if (TextUtils.isEmpty(user.portrait)) {
                            // Stored on the current user object itself, so later reads of portrait
                            // see the default too. The file lies on the server's host, outside /serpro.
                            user.portrait = ServerConfig.serverUrl.replace("/serpro", "") + "/upload///user/avatar_default.png";
                        }
                        // The stored portrait string, default or not, is parsed into the avatar
                        // Uri for RongIM.
                        UserInfo userInfo = new UserInfo(user.userid, user.nickname, Uri.parse(user.portrait));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                        RongIM.getInstance().setCurrentUserInfo(userInfo);
                    }
                    // The first success opens the chat; every success notifies the listener.
                    if (!connected) {
                        connected = true;
                        DataFactory.startPrivateChat(activity, targetId, title);
                    }
                    if (listener != null) listener.onConnected(userId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    // Only logged; the listener is not told.
                    Log.d("App", "--onError = " + e);
                }
            });
        }
    }


    /**
     * Returns this so it can be chained after the constructor.
     */
    public RongConnector setListener(ConnectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ConnectListener {
        void onConnected(String userid);
        void onConnectFailed();
    }
}

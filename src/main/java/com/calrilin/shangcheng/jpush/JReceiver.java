/*
 * Broadcast receiver for JPush intents that dispatches on the intent action. Registration IDs,
 * custom messages and received notifications are only logged; connection changes are ignored and
 * any other action is logged as unhandled. When the user opens a notification, the JSON extra is
 * parsed for type and url, and either the splash screen or the message center is opened depending
 * on whether MainActivity is visible.
 */
package com.calrilin.shangcheng.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calrilin.shangcheng.activity.MessageCenterActivity;
import com.calrilin.shangcheng.activity.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JReceiver", "接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {// 接受来自服务器的推送时
            Log.d("JReceiver",
                    "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//接收到通知
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JReceiver", "接收到推送下来的通知");
            Log.d("JReceiver", "接收到推送下来的通知的ID: " + notificationId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//点击通知
            Log.d("JReceiver", "用户点击打开了通知");
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            try {
                // A missing extra is parsed as an empty object, so a notification without extras
                // still opens a screen; malformed JSON throws here, before any startActivity, so
                // nothing opens.
                JSONObject jsonObject = new JSONObject(extra == null ? "{}" : extra);
                // optString returns an empty string for an absent key, so type is never null and
                // the switch below cannot throw.
                String type = jsonObject.optString("type");
                String url = jsonObject.optString("url");
                // When MainActivity is not visible the splash screen is opened; otherwise the
                // message center opens.
                if (!ActivityChecker.isMainActivityVisible()) {            //未启动app
                    Intent splashIntent = new Intent(context, SplashActivity.class);
                    // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed
                    // for startActivity to succeed.
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(splashIntent);
                } else {
                    Intent messageCenterIntent = new Intent(context, MessageCenterActivity.class);
                    messageCenterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(messageCenterIntent);
                    switch (type) {
                        case "2":     //URL地址
                            if (!TextUtils.isEmpty(url)) {
                            }
                            break;
                        case "1":
                            break;
                        case "0":
                            break;

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // 该广播无需处理，也不记录日志
        } else {
            Log.d("JReceiver", "Unhandled intent - " + intent.getAction());
        }

    }
}

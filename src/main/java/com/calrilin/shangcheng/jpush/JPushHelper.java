/*
 * Binds a push alias to this device through the JPush SDK and retries on one result code. setAlias
 * initialises the SDK, turns on debug mode when not using the production server, submits the alias
 * with no tags, then resumes push. The callback logs success or failure, and for code 6002 starts
 * a thread that sleeps one second and calls setAlias again.
 */
package com.calrilin.shangcheng.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calrilin.shangcheng.config.ServerConfig;
import com.quanenix.lib.utils.DebugLog;

import java.util.Set;

public class JPushHelper {
    /**
     * 绑定别名
     */
    public static void setAlias(final Context context, final String alias) {
        // A null alias or context returns without touching the SDK.
        if (alias == null || context == null)
            return;
        JPushInterface.init(context);
        JPushInterface.setDebugMode(!ServerConfig.useProductionServer);
        JPushInterface.setAliasAndTags(context, alias, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias1, Set<String> tags) {
                String logs;
                switch (code) {
                    case 0:
                        logs = "Set tag and alias success" + ", alias = " + alias1 + "; tags = " + tags;
                        DebugLog.info(getClass(), logs);
                        break;
                    // The retry runs off the callback thread after a one-second pause and repeats
                    // the whole setAlias sequence with the alias the SDK reported; it keeps
                    // repeating for as long as 6002 comes back.
                    case 6002:
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(1000);
                                    JPushHelper.setAlias(context, alias1);
                                    DebugLog.info(getClass(), "reset");
                                } catch (InterruptedException e) {
                                    DebugLog.error(getClass(), e.getMessage());
                                }
                            }
                        }.start();
                        break;
                    default:
                        logs = "Failed with errorCode = " + code + " alias = " + alias1 + "; tags = " + tags;
                        DebugLog.info(getClass(), logs);
                }
            }
        });
        JPushInterface.resumePush(context);
    }
}

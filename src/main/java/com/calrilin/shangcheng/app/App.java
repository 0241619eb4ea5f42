/*
 * Reached statically through getInstance(). onInitialized creates the SqliteLocalStore and
 * registers lifecycle callbacks that track resumed activity classes, and onExit closes that store.
 * The user is read from UserPrefs on first use and written through on every change, while the cart
 * count lives only in memory.
 */
package com.calrilin.shangcheng.app;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.config.ServerConfig;
import com.calrilin.shangcheng.db.LocalStore;
import com.calrilin.shangcheng.db.SqliteLocalStore;
import com.calrilin.shangcheng.db.UserPrefs;
import com.quanenix.lib.application.BaseApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * The application: keeps the logged-in user (persisted through UserPrefs), the cart count, the
 * local store and which screens are visible.
 */
public class App extends BaseApplication {

    private static App instance;
    private User currentUser;
    private int cartCount;
    private LocalStore dataStore;
    /**
     * Keyed by activity class; an entry exists from a class's onActivityResumed until its
     * onActivityPaused.
     */
    private final Set<Class<?>> visibleActivities = new HashSet<Class<?>>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so getInstance() already returns this app during the
        // base class's start-up.
        instance = this;
        super.onCreate();
    }

    @Override
    protected void onInitialized() {
        dataStore = new SqliteLocalStore(this);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                visibleActivities.add(activity.getClass());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                visibleActivities.remove(activity.getClass());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    protected void onExit() {
        dataStore.close();
    }

    @Override
    protected boolean isLogEnabled() {
        // Logging is on for any non-production server, and in production only when verboseLogging
        // is set.
        return !ServerConfig.useProductionServer || ServerConfig.verboseLogging;
    }

    public LocalStore getDataStore() {
        return dataStore;
    }

    public User getCurrentUser() {
        // Loads lazily; while UserPrefs holds no user the cache stays null and each call asks
        // UserPrefs again.
        if (currentUser == null) {
            currentUser = UserPrefs.getInstance().getUser();
        }
        return currentUser;
    }

    public void setCurrentUser(User user) {
        // Memory and UserPrefs are written together so a later process start reads back the same
        // user.
        currentUser = user;
        UserPrefs.getInstance().setUser(user);
    }

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    public void clearUserData() {
        // Forgets the user, blanks the stored password and zeroes the cart count.
        setCurrentUser(null);
        UserPrefs.getInstance().setUserPwd("");
        cartCount = 0;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void refreshRongUserInfo() {
        // Needs a logged-in user, since the result of getCurrentUser() is used without a check; it
        // pushes the id, nickname and portrait URI into RongIM's user cache.
        User user = getCurrentUser();
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.userid, user.nickname, Uri.parse(user.portrait)));
    }

    public boolean isActivityVisible(Class<?> activityClass) {
        return visibleActivities.contains(activityClass);
    }
}

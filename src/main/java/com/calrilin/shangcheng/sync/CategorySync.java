package com.calrilin.shangcheng.sync;

import android.text.format.DateUtils;

import com.calrilin.shangcheng.api.ProdDataApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.db.UserPrefs;
import com.quanenix.lib.activity.ActivityUtils;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.DebugLog;

import java.util.Arrays;

/**
 * Refreshes the stored category list from the server when the last sync is missing or over two
 * days old. syncIfStale gates requests on the enabled flag and the time in UserPrefs; onResponse
 * accepts only Category[] data and, on a new thread, saves it, broadcasts code 13 and stores the
 * current time as the new sync time.
 */
public class CategorySync implements OnResponseListener {
    private static CategorySync instance;
    private ProdDataApi syncManager;
    /**
     * False between issuing loadCategories and receiving its response, so only one request is
     * outstanding at a time.
     */
    private boolean enabled = true;

    private CategorySync() {
        syncManager = new ProdDataApi();
        syncManager.setCallback(this);
    }

    public static CategorySync getInstance() {
        if (instance == null) {
            synchronized (CategorySync.class) {
                instance = new CategorySync();
            }
        }
        return instance;
    }

    public void syncIfStale() {
        if (!enabled)
            return;
        long prevTime = UserPrefs.getInstance().getCategorySyncTime();
        // A stored time of 0 forces a sync; otherwise the limit is prevTime plus 2 ×
        // DAY_IN_MILLIS, 172,800,000 ms.
        if (prevTime == 0 || System.currentTimeMillis() > prevTime + DateUtils.DAY_IN_MILLIS * 2) {
            enabled = false;
            syncManager.loadCategories();
        }
    }

    @Override
    public void onResponse(Request request, final Response response) {
        // Any response, success or not, re-enables syncing so a failure does not block later
        // attempts.
        enabled = true;
        if (!response.isSuccess())
            return;
        if (response.data instanceof Category[]) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Category[] data = response.getData(Category[].class);
                    if (data != null && data.length > 0) {
                        App.getInstance().getDataStore().saveCategories(Arrays.asList(data));
                        ActivityUtils.sendBroadcast(App.getInstance(), 13);
                        // The time is recorded only after a non-empty save, so an empty or
                        // other-typed response leaves the old time and the next call syncs again.
                        UserPrefs.getInstance().setCategorySyncTime(System.currentTimeMillis());
                        DebugLog.debug(getClass(), "分类同步完成");
                    }
                }
            }).start();
        }
    }
}

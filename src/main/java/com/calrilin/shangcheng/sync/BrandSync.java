/*
 * Keeps the stored brand list fresh by downloading it again once the last sync is over two days
 * old. syncIfStale reads the last sync time from UserPrefs and, when stale, starts a ProdDataApi
 * request; onResponse receives the result, and on a background thread saves a non-empty list,
 * broadcasts code 14 and records the new sync time.
 */
package com.calrilin.shangcheng.sync;

import android.text.format.DateUtils;

import com.calrilin.shangcheng.api.ProdDataApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.db.UserPrefs;
import com.quanenix.lib.activity.ActivityUtils;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.DebugLog;

import java.util.Arrays;

public class BrandSync implements OnResponseListener {
    private static BrandSync instance;
    private ProdDataApi syncManager;
    /**
     * Cleared while a request is in flight so repeated syncIfStale calls don't start another;
     * reset by any response.
     */
    private boolean enabled = true;

    private BrandSync() {
        syncManager = new ProdDataApi();
        syncManager.setCallback(this);
    }

    public static BrandSync getInstance() {
        if (instance == null) {
            synchronized (BrandSync.class) {
                instance = new BrandSync();
            }
        }
        return instance;
    }

    public void syncIfStale() {
        if (!enabled)
            return;
        long prevTime = UserPrefs.getInstance().getBrandSyncTime();
        // Stale means never synced (0) or older than two days: synced at noon on day 0, a call at
        // noon on day 2 is not stale, one millisecond later it is.
        if (prevTime == 0 || System.currentTimeMillis() > prevTime + DateUtils.DAY_IN_MILLIS * 2) {
            enabled = false;
            syncManager.loadBrands();
        }
    }

    @Override
    public void onResponse(Request request, final Response response) {
        // Reset before the success check, so a failed request lets the next call try again.
        enabled = true;
        if (!response.isSuccess())
            return;
        if (response.data instanceof Brand[]) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Brand[] data = response.getData(Brand[].class);
                    if (data != null && data.length > 0) {
                        App.getInstance().getDataStore().saveBrands(Arrays.asList(data));
                        ActivityUtils.sendBroadcast(App.getInstance(), 14);
                        DebugLog.debug(getClass(), "品牌同步完成");
                        UserPrefs.getInstance().setBrandSyncTime(System.currentTimeMillis());
                    }
                }
            }).start();
        }
    }
}

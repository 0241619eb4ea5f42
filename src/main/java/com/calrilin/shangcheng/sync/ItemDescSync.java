/*
 * Refreshes the stored item description list from the server on the same two-day schedule as the
 * other sync classes. A call to syncIfStale issues at most one loadItemDescs request at a time;
 * the ItemDesc[] result is saved on a background thread, followed by broadcast code 22 and an
 * updated sync time in UserPrefs.
 */
package com.calrilin.shangcheng.sync;

import android.text.format.DateUtils;

import com.calrilin.shangcheng.api.ProdDataApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.ItemDesc;
import com.calrilin.shangcheng.db.UserPrefs;
import com.quanenix.lib.activity.ActivityUtils;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.DebugLog;

import java.util.Arrays;

public class ItemDescSync implements OnResponseListener {
    private static ItemDescSync instance;
    private ProdDataApi syncManager;
    /**
     * Guards against overlapping requests: set false when a request starts, true again when
     * onResponse runs.
     */
    private boolean enabled = true;

    private ItemDescSync() {
        syncManager = new ProdDataApi();
        syncManager.setCallback(this);
    }

    public static ItemDescSync getInstance() {
        if (instance == null) {
            synchronized (ItemDescSync.class) {
                instance = new ItemDescSync();
            }
        }
        return instance;
    }

    public void syncIfStale() {
        if (!enabled)
            return;
        long prevTime = UserPrefs.getInstance().getItemDescSyncTime();
        // Example: with prevTime three days back, now exceeds prevTime plus two days, so a request
        // is sent; with prevTime one day back nothing happens.
        if (prevTime == 0 || System.currentTimeMillis() > prevTime + DateUtils.DAY_IN_MILLIS * 2) {
            enabled = false;
            syncManager.loadItemDescs();
        }
    }

    @Override
    public void onResponse(Request request, final Response response) {
        // Reset first so even a failed or unexpected response lets the next syncIfStale call
        // proceed.
        enabled = true;
        if (!response.isSuccess())
            return;
        if (response.data instanceof ItemDesc[]) {
            // Saving runs on its own thread so onResponse returns at once; only a non-null,
            // non-empty array is saved, broadcast and timestamped.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ItemDesc[] data = response.getData(ItemDesc[].class);
                    if (data != null && data.length > 0) {
                        App.getInstance().getDataStore().saveItemDescs(Arrays.asList(data));
                        ActivityUtils.sendBroadcast(App.getInstance(), 22);
                        UserPrefs.getInstance().setItemDescSyncTime(System.currentTimeMillis());
                        DebugLog.debug(ItemDescSync.class.getClass(), "易损件同步成功");
                    }
                }
            }).start();
        }
    }
}

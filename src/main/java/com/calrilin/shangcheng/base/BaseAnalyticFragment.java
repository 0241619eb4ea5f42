/*
 * Base fragment that marks page start on resume and page end on pause with MobclickAgent, keyed by
 * the subclass's simple name and done only when the production server flag is set.
 */
package com.calrilin.shangcheng.base;

import com.umeng.analytics.MobclickAgent;
import com.calrilin.shangcheng.config.ServerConfig;
import com.quanenix.lib.activity.BaseFragment;

/**
 * Fragment 的超类 除了具有 {@link com.quanenix.lib.activity.BaseFragment} 的功能外 还具有:
 * 1,统计页面
 */
public abstract class BaseAnalyticFragment extends BaseFragment {


    @Override
    public void onResume() {
        super.onResume();
        // Only page events are sent here; unlike the activity base classes, no session onResume or
        // onPause call is made.
        if (ServerConfig.useProductionServer) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ServerConfig.useProductionServer) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }


}

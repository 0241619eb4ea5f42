/*
 * Base activity that reports page views to MobclickAgent: each resume starts a page named by the
 * runtime subclass's simple name and each pause ends it, both only when
 * ServerConfig.useProductionServer is true.
 */
package com.calrilin.shangcheng.base;

import com.umeng.analytics.MobclickAgent;
import com.calrilin.shangcheng.config.ServerConfig;
import com.quanenix.lib.activity.BaseActivity;

/**
 * Activity 的超类 除了具有 {@link com.quanenix.lib.activity.BaseActivity} 的功能外 还具有:
 * 1,统计页面
 */
public abstract class BaseAnalyticActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        trackStart(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackStop(this.getClass());
    }

    /**
     * Page start and session resume pair with trackStop; being protected, either can be overridden
     * by a subclass to change what is tracked.
     */
    protected void trackStart(Class<?> pClass) {
        if (ServerConfig.useProductionServer) {
            MobclickAgent.onPageStart(pClass.getSimpleName());
            MobclickAgent.onResume(this);
        }
    }

    protected void trackStop(Class<?> pClass) {
        if (ServerConfig.useProductionServer) {
            MobclickAgent.onPageEnd(pClass.getSimpleName());
            MobclickAgent.onPause(this);
        }
    }
}

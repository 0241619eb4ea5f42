/*
 * Base for a filter step whose views sit behind a ViewStub and are inflated on first use. show,
 * hide and setTitleVisible each call inflate. On the first call it finds the stub in the
 * fragment's view when a fragment is set, otherwise in the activity, inflates it, wires the back
 * button and calls initViews; later calls reuse rootView. Subclasses set item and call
 * notifyPanelListener to report a choice, while the back button reports to backListener.
 * setFragment and setStepChangeListener take effect only if called before the first inflation.
 */
package com.calrilin.shangcheng.filter2;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ProductSearch;
import com.calrilin.shangcheng.filter.CarSelectNavigator;
import com.calrilin.shangcheng.filter.StepListener;

public abstract class BasePanel<T> {
    private ViewStub viewStub;
    /**
     * Null until the first inflate and again after release. Its null check is what marks the panel
     * as not yet inflated.
     */
    private ViewGroup rootView;
    private StepListener panelListener;
    public CarSelectNavigator.OnStepChangeListener backListener;
    protected T item;
    private Fragment fragment;
    protected ProductSearch search;
    private Activity activity;

    public BasePanel(Activity activity) {
        this.activity = activity;
    }

    public void setFragment (Fragment fragment) {
        this.fragment = fragment;
    }

    public Activity getActivity () {
        return this.activity;
    }

    /**
     * viewStubId is used only on the first call. After that the existing root is returned whatever
     * id is passed.
     */
    private View inflate(int viewStubId) {
        if (rootView == null) {
            if (fragment == null) {
                viewStub = (ViewStub) getActivity().findViewById(viewStubId);
            } else {
                viewStub = (ViewStub) fragment.getView().findViewById(viewStubId);
            }
            rootView = (ViewGroup) viewStub.inflate();
            // The click handler is attached only if both the button and a back listener exist at
            // inflation time.
            if (rootView.findViewById(R.id.back_btn) != null && backListener != null) {
                findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backListener.onStepChanged(BasePanel.this);
                    }
                });
            }
            // Runs after rootView is assigned, so findViewById already works inside initViews.
            initViews();
        }
        return rootView;
    }

    protected View findViewById(int id){

        // Returns null before inflation, so subclasses look views up in initViews or later.
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    public void setTitleVisible (boolean visible) {
        View root = inflate(getViewStubId());
        View titleLay = root.findViewById(R.id.title_rl);
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (titleLay != null && titleLay.getVisibility() != visibility)
            titleLay.setVisibility(visibility);
    }

    public void setPanelListener (StepListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * 初始化相关视图，在inflate完进入
     */
    public abstract void initViews();
    /**
     * 获取对应的view stub ID
     */
    public abstract int getViewStubId();

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void show() {
        inflate(getViewStubId()).setVisibility(View.VISIBLE);
    }

    public void hide () {
        inflate(getViewStubId()).setVisibility(View.GONE);
    }

    public void release() {
        if (rootView != null) {
            // Removes the inflated children and forgets the root. item and both listeners are left
            // as they are.
            rootView.removeAllViews();
            rootView = null;
        }
        if (activity != null) {
            activity = null;
        }
        search = null;
    }

    public void setSearch(ProductSearch search) {
        this.search = search;
    }

    protected void notifyPanelListener() {
        if (panelListener != null) {
            // Passes this panel, so the listener can read the selection through getItem.
            panelListener.onStepSelected(this);
        }
    }

    /**
     * 加载数据
     */
    public abstract void loadData ();

    public void setStepChangeListener (CarSelectNavigator.OnStepChangeListener l) {
        this.backListener = l;
    }
}

/*
 * Lets the user pick a province and then a city from an indexed sticky list, returning both as
 * parcelable extras with RESULT_OK. level holds the depth: 1 while the list from
 * getRegionsByType("0", 1) is shown, and 2 after a province click has fetched its children. Clicks
 * advance the depth, back presses step back by reloading the top list, and onResponse binds every
 * reply into the same list view.
 */
package com.calrilin.shangcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.ProvinceAdapter2;
import com.calrilin.shangcheng.api.AddressApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.ChooseProvince;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.indexablelistview.IndexableStickyListView;

import java.util.Arrays;

public class ChooseSiteActivity extends BaseAnalyticActivity implements OnResponseListener {
    private AddressApi areaRequest;
    private int level;
    private IndexableStickyListView siteListView;
    private ChooseProvince province;
    private ChooseProvince city;

    public ChooseSiteActivity() {
        level = 1;
    }

    /**
     * 自定义的，
     * 主要是用来加载界面的。
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.choose_site);
    }

    /**
     * 自定义的初始化，
     * 比如通常findViewById之类的，并初始化一部份界面上的元素内容
     */
    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.title_tv)).setText("地区");
        siteListView = (IndexableStickyListView) findViewById(R.id.indexListView);
        siteListView.setIndexBarVisibility(View.INVISIBLE);
        siteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseProvince item = (ChooseProvince) parent.getItemAtPosition(position);
                if (item != null) {
                    switch (level) {
                        case 1:
                            // Both branches move to depth 2 and fetch the clicked item's children.
                            // A directly governed city is also pre-stored as city, though the next
                            // click overwrites city anyway.
                            if (!item.isDirectlyCity()) {
                                level = 2;
                                province = item;
                                areaRequest.getChildRegions(province.provid);
                            } else {
                                level = 2;
                                province = item;
                                city = item;
                                areaRequest.getChildRegions(city.provid);
                            }
                            break;
                        case 2:
                            // The second click always completes the choice, so city ends up as the
                            // clicked child even when the step above had set it to the province.
                            city = item;
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("province", province);
                            bundle.putParcelable("city", city);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                    }
                }
            }
        });
        // The adapter is not kept in a field; replies are fed through siteListView.bindItems
        // rather than to this object.
        ProvinceAdapter2 siteAdapter = new ProvinceAdapter2(this);
        siteListView.setAdapter(siteAdapter);
    }

    /**
     * 自定义的加载数据，
     * 比如可以请求HTTP，等。
     */
    @Override
    public void loadData() {
        areaRequest = new AddressApi();
        areaRequest.setCallback(this);
        areaRequest.getRegionsByType("0", 1);
    }

    @Override
    public void actionFinish(View view) {
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    /**
     * 自定义的返回键方法，
     * 返回时回到上一级地区
     *
     * @param keyCode keyCode
     * @param event   event
     * @return 是否已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Depth 2 goes back by refetching the same top list that loadData requested; depth
                // 1 closes without setting a result.
                switch (level) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        level = 1;
                        areaRequest.getRegionsByType("0", 1);
                        break;
                }
                // Back is reported as handled at every depth, so only this code decides what back
                // does.
                handled = true;
                break;
        }

        return handled;
    }

    /**
     * 自定义的异步请求回调函数
     *
     * @param request  request
     * @param response response
     */
    @Override
    public void onResponse(Request request, Response response) {
        if (response.isError()) {
            ToastUtils.show(this, response.message);
        } else {
            ChooseProvince[] provinces = response.getData(ChooseProvince[].class);
            // An empty or missing array binds nothing, so the rows from the previous depth stay
            // visible.
            if (provinces != null && provinces.length > 0) {
                siteListView.bindItems(Arrays.asList(provinces));
            }
        }
    }
}

/*
 * Walks the user down a region hierarchy in one list and returns the chosen province, city and
 * area as parcelable extras with RESULT_OK. The level field is the only navigation state. Each
 * item click records the chosen node, advances level and asks AddressApi for that node's children,
 * and onKeyDown steps back by refetching the parent list. Every reply from either direction goes
 * through onResponse, which replaces the list contents. areaRequest is created in loadData and is
 * used by both click and back handling.
 */
package com.calrilin.shangcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.ProvinceAdapter;
import com.calrilin.shangcheng.api.AddressApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.ChooseProvince;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;

import java.util.Arrays;

public class ChooseProvinceActivity extends BaseAnalyticActivity implements OnResponseListener {
    private AddressApi areaRequest;
    private TextView noContentTv;
    private ProvinceAdapter provinceAdapter;
    private ChooseProvince rootItem;
    private ChooseProvince province;
    private ChooseProvince city;
    private ChooseProvince area;
    /**
     * Current list depth: 4 while the top list from getProvinces is shown, then 1, 2 and 3 as
     * children are fetched. A click at 3 finishes the screen. The value changes as soon as a
     * request is sent, before its reply arrives.
     */
    private int level;

    public ChooseProvinceActivity() {
        level = 4;
    }

    /**
     * 自定义的，
     * 主要是用来加载界面的。
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.choose_address_list);
    }

    /**
     * 自定义的初始化，
     * 比如通常findViewById之类的，并初始化一部份界面上的元素内容
     */
    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.title_tv)).setText("地区");
        ListView listView = (ListView) findViewById(R.id.listView);
        noContentTv = (TextView) findViewById(R.id.no_content_tv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseProvince item = (ChooseProvince) parent.getItemAtPosition(position);
                if (item != null) {
                    // Example: at 4 the user taps a top entry and level becomes 1. Tapping a
                    // regular province gives 2, tapping a city under it gives 3, and the next tap
                    // returns the three selections.
                    switch (level) {
                        case 4:
                            level = 1;
                            rootItem = item;
                            areaRequest.getChildRegions(rootItem.provid);
                            break;
                        case 1:
                            if (!item.isDirectlyCity()) {
                                level = 2;
                                province = item;
                                areaRequest.getChildRegions(province.provid);
                            } else {
                                level = 3;
                                province = item;
                                city = item;
                                areaRequest.getChildRegions(city.provid);
                            }
                            break;
                        case 2:
                            // At depth 2 an item that reports isDirectlyCity is ignored: level
                            // stays 2 and no request is sent.
                            if (!item.isDirectlyCity()) {
                                level = 3;
                                city = item;
                                areaRequest.getChildRegions(city.provid);
                            }
                            break;
                        case 3:
                            // The result holds references kept from earlier clicks; for a directly
                            // governed city, province and city are the same object.
                            area = item;
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("province", province);
                            bundle.putParcelable("city", city);
                            bundle.putParcelable("area", area);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                    }
                }
            }
        });
        provinceAdapter = new ProvinceAdapter(this);
        listView.setAdapter(provinceAdapter);
    }

    /**
     * 自定义的加载数据，
     * 比如可以请求HTTP，等。
     */
    @Override
    public void loadData() {
        areaRequest = new AddressApi();
        areaRequest.setCallback(this);
        areaRequest.getProvinces();
    }

    @Override
    @Keep
    public void actionFinish(View view) {
        // The on-screen back action reuses the back-key logic with a null event, which onKeyDown
        // does not read.
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    /**
     * 自定义的返回键方法，
     * 返回时逐级回到上一级地区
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
                // Each case undoes one forward step and refetches the list shown at the previous
                // depth; only depth 4 leaves the screen, and it sets no result.
                switch (level) {
                    case 4:
                        finish();
                        break;
                    case 1:
                        level = 4;
                        areaRequest.getProvinces();
                        break;
                    case 2:
                        level = 1;
                        if (rootItem != null) {
                            areaRequest.getChildRegions(rootItem.provid);
                        }
                        break;
                    case 3:
                        level = 2;
                        if (province != null) {
                            // When depth 3 was reached by the direct-city shortcut, no province
                            // list was shown at depth 2, so back returns to depth 1 and reloads
                            // the root item's children.
                            if (province.isDirectlyCity()) {
                                if (rootItem != null) {
                                    level = 1;
                                    areaRequest.getChildRegions(rootItem.provid);
                                }
                            } else {
                                areaRequest.getChildRegions(province.provid);
                            }
                        }
                        break;
                }
                // Back is always consumed, so the default back behaviour never runs; other keys
                // return false without reaching the superclass.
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
            // Any non-error reply replaces the list whichever request produced it, so the depth
            // set before the request decides how the next click is read.
            ChooseProvince[] provinces = response.getData(ChooseProvince[].class);
            if (provinces != null && provinces.length > 0) {
                noContentTv.setVisibility(View.INVISIBLE);
                provinceAdapter.setData(Arrays.asList(provinces));
            } else {
                noContentTv.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Shows brands as a sticky indexed list for filtering. The tapped brand, or null for the not-limit
 * option, goes into the inherited item before notifyPanelListener is called. initViews wires the
 * views and creates the ProductApi with its callback, so it has to run before loadData, which uses
 * loader. loadData empties the brands list and asks for filter brands under the current search. A
 * successful reply carrying a Choose refills the list from its stbrands and rebinds it to the list
 * view.
 */
package com.calrilin.shangcheng.filter2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.BrandIndexAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.bean.Choose;
import com.calrilin.shangcheng.utils.WeakHandler;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.widget.indexablelistview.IndexableStickyListView;

import java.util.ArrayList;
import java.util.List;

/**
 *品牌分类
 */

public class BrandPanel extends BasePanel<Brand> {

    /**
     * 品牌
     */
    private List<Brand> brands = new ArrayList<Brand>();
    private IndexableStickyListView brandListView;
    private ProductApi loader;
    /**
     * Message code 2 rebinds the current brands list to the list view. Any other code does nothing
     * but is still reported as handled by returning true.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    brandListView.bindItems(brands);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    public BrandPanel(Activity activity) {
        super(activity);
    }


    @Override
    public void initViews() {
        findViewById(R.id.not_limit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item marks the not-limit choice for the listener.
                item = null;
                notifyPanelListener();
            }
        });
        BrandIndexAdapter brandIndexAdapter = new BrandIndexAdapter(getActivity());
        brandListView = (IndexableStickyListView) findViewById(R.id.indexListView);
        brandListView.setAdapter(brandIndexAdapter);
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter row at the tapped position is cast straight to Brand and becomes the
                // panel's selection.
                item = (Brand) adapterView.getItemAtPosition(position);
                notifyPanelListener();
            }
        });
        loader = new ProductApi();
        loader.setCallback(new OnResponseListener() {
            @Override
            public void onResponse(Request request, Response response) {
                // The instanceof check skips replies with missing or differently typed data, so
                // brands stays as loadData left it.
                if (response.isSuccess() && response.data instanceof Choose) {
                    Choose data = response.getData(Choose.class);
                    brands.clear();
                    brands.addAll(data.stbrands);
                    brandListView.bindItems(brands);
                }
            }
        });
    }

    @Override
    public int getViewStubId() {
        return R.id.brand_viewStub;
    }

    @Override
    public void loadData() {
        // Clearing here drops the previous result before the new request, so a later success
        // starts from an empty list.
        brands.clear();
        loader.getFilterBrands(search);
    }
}

/*
 * Shows the top level of car models as a sticky indexed list. The tapped model, or null for
 * not-limit, goes into item before notifyPanelListener is called. Two sources share the carModels
 * list: initViews sends a network request straight away, and loadData reads the local cache
 * through CarBrandLoader while the list is still empty. A network success replaces the list, saves
 * it through the repository and rebinds the view. Cached data only fills the list if nothing has
 * arrived yet. initViews must run before loadData, since it creates repository.
 */
package com.calrilin.shangcheng.filter2;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CarModelIndexAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.bean.CarModels;
import com.calrilin.shangcheng.data.listener.EmptyDataListener;
import com.calrilin.shangcheng.data.loader.CarBrandLoader;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.widget.indexablelistview.IndexableStickyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *车型面板（加载车型数据）
 */

public class CarModelPanel extends BasePanel<CarModels> implements OnResponseListener {

    /**
     * 车型
     */
    private List<CarModels> carModels = new ArrayList<CarModels>();

    private IndexableStickyListView carModelListView;
    private CarBrandLoader repository;

    public CarModelPanel(Activity activity) {
        super(activity);
    }

    @Override
    public void initViews() {
        findViewById(R.id.not_limit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item stands for the not-limit choice.
                item = null;
                notifyPanelListener();
            }
        });
        CarModelIndexAdapter adapter = new CarModelIndexAdapter(getActivity());
        carModelListView = (IndexableStickyListView) findViewById(R.id.indexListView);
        carModelListView.setAdapter(adapter);
        carModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                item = (CarModels) adapterView.getItemAtPosition(position);
                notifyPanelListener();
            }
        });

        // Declared final so the cache callback below can send another request through the same
        // api.
        final ProductApi api = new ProductApi();
        api.setCallback(this);
        api.getCarModels();
        repository = new CarBrandLoader(getActivity());
        // The cache result is applied only while carModels is still empty, so a network result
        // that arrived first is not replaced by cached data.
        repository.setCallback(new EmptyDataListener<CarModels>() {
            @Override
            public void onListResult(List<CarModels> cachedModels) {
                // 本地缓存为空时从网络加载
                if (CollectionUtils.isEmpty(cachedModels)) {
                    api.getCarModels();
                }
                if (CollectionUtils.isEmpty(carModels)) {
                    carModels.addAll(cachedModels);
                    // Binds the shared list itself, so a later network success that refills it
                    // rebinds the same instance.
                    carModelListView.bindItems(carModels);
                }
            }
        });
    }

    @Override
    public int getViewStubId() {
        return R.id.carModel_viewStub;
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isSuccess() && response.data instanceof CarModels[]) {
            CarModels[] data = response.getData(CarModels[].class);
            // The network reply always wins: the list is cleared and replaced even if cached
            // models were shown before.
            carModels.clear();
            carModels.addAll(Arrays.asList(data));
            // Hands the fresh list to the repository so later cache reads through loadListAsync
            // can return it.
            repository.saveList(carModels);
            carModelListView.bindItems(carModels);
        }
    }

    @Override
    public void loadData() {
        // Once the list holds data, from network or cache, loadData does nothing.
        if (CollectionUtils.isEmpty(carModels)) {
            repository.loadListAsync();
        }
    }
}

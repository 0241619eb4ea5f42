/*
 * Second level of the car model filter. It lists the children of the model given through setItem,
 * and the tapped child, or null for not-limit, goes into item before notifyPanelListener is
 * called. setItem puts the parent's trimmed detail title in the header. loadData asks ProductApi
 * for the children of item.cartypeid, and onResponse receives them. initViews must run before
 * setItem and loadData because it creates titleView and loader. A successful reply replaces models
 * and passes it to the adapter.
 */
package com.calrilin.shangcheng.filter2;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CarModelsAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.bean.CarModels;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车型第二级（每一个都有子类）
 */

public class CarModelSubPanel extends BasePanel<CarModels> implements OnResponseListener {

    private CarModelsAdapter adapter;
    /**
     * 车型
     */
    private List<CarModels> models = new ArrayList<CarModels>();
    private ProductApi loader;
    private TextView titleView;

    public CarModelSubPanel(Activity activity) {
        super(activity);
    }

    @Override
    public int getViewStubId() {
        return R.id.carModel_viewStub1;
    }

    @Override
    public void loadData() {
        // With item null there is no parent id, so nothing is requested.
        if (item != null) {
            loader.getCarModelsByParent(item.cartypeid);
        }
    }

    @Override
    public void initViews() {
        findViewById(R.id.not_limit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item = null;
                notifyPanelListener();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new CarModelsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a child replaces item, so a following loadData would request that
                // child's children.
                item = (CarModels) adapterView.getItemAtPosition(position);
                notifyPanelListener();
            }
        });
        titleView = (TextView) findViewById(R.id.title_tv);
        // Fills the header if item already exists while the views are built.
        if (item != null) {
            titleView.setText(item.getDetailTitle().trim());
        }
        loader = new ProductApi();
        loader.setCallback(this);
    }

    @Override
    public void setItem(CarModels carModels) {
        super.setItem(carModels);
        if (carModels != null) {
            // A null parent leaves the previous header text in place.
            titleView.setText(carModels.getDetailTitle().trim());
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // An error reply shows its message as a toast; the list only changes in the success branch
        // below.
        if (response.isError()) {
            ToastUtils.show(getActivity(), response.message);
        }
        if (response.isSuccess() && response.data instanceof CarModels[]) {
            CarModels[] data = response.getData(CarModels[].class);
            // Old entries go first, so the adapter shows only the current parent's children.
            models.clear();
            models.addAll(Arrays.asList(data));
            adapter.setItems(models);
        }
    }
}

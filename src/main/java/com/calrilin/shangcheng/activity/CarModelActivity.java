/*
 * Shows car brands in an indexed list and guides a logged-in user through a right-side drawer of
 * narrower car levels before opening a filtered product list. Brands first come from the
 * CarBrandLoader cache, then from the server through ProductApi, and the server result is saved
 * back to the cache. CarSelectNavigator moves the drawer through sub, detail, detail-child and
 * last panels. The activity records each choice in selectedBrand, selectedModel and
 * selectedDisplacement. At each level, picking a leaf or the null "whole level" item launches
 * ProductListActivity with the ids chosen so far; otherwise the next drawer step opens. Broadcast
 * key 7 refreshes the cart badge.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CarModelAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.CarModels;
import com.calrilin.shangcheng.data.listener.EmptyDataListener;
import com.calrilin.shangcheng.data.loader.CarBrandLoader;
import com.calrilin.shangcheng.filter.CarSelectNavigator;
import com.calrilin.shangcheng.filter.StepListener;
import com.calrilin.shangcheng.filter2.BasePanel;
import com.calrilin.shangcheng.filter2.CarModelDetailChildPanel;
import com.calrilin.shangcheng.filter2.CarModelDetailLastPanel;
import com.calrilin.shangcheng.filter2.CarModelDetailPanel;
import com.calrilin.shangcheng.filter2.CarModelSubPanel;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.indexablelistview.IndexableStickyListView;

import java.util.Arrays;
import java.util.List;

public class CarModelActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {
    private TextView numberView;
    private IndexableStickyListView listView;
    private CarBrandLoader carBrandLoader;
    private TextView emptyView;
    private DrawerLayout drawerLayout;
    private CarSelectNavigator drawerPresenter;

    /**
     * These hold the path chosen through the drawer. Deeper levels read the shallower ones, so
     * they are set in order: brand, model, displacement.
     */
    private CarModels selectedBrand, selectedModel, selectedDisplacement;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.car_model);
    }

    @Override
    public void initViews() {
        numberView = (TextView) findViewById(R.id.number_tv);
        CarModelAdapter adapter = new CarModelAdapter(this);
        listView = (IndexableStickyListView) findViewById(R.id.indexListView);
        emptyView = (TextView) findViewById(R.id.no_content_tv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(CarModelActivity.this, R.string.please_login);
                } else {
                    CarModels item = (CarModels) parent.getItemAtPosition(position);
                    openSubMenu(item);
                }
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open by the user. openSubMenu still opens it
        // from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // drawerPresenter is only created in loadData, so the null check covers a
                // close before that point.
                if (drawerPresenter != null)
                    drawerPresenter.pauseCurrentStep();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        findViewById(R.id.car_btn).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        onBroadcast(7,null);
        // Created before the server request, because onResponse saves the fetched list through
        // this loader.
        carBrandLoader = new CarBrandLoader(this);
        carBrandLoader.setCallback(new EmptyDataListener<CarModels>() {
            @Override
            public void onListResult(List<CarModels> items) {
                listView.bindItems(items);
            }
        });
        carBrandLoader.loadListAsync();
        // openSubMenu relies on this navigator, so list taps need loadData to have run first.
        drawerPresenter = new CarSelectNavigator(this);
        // Any step change reported by the navigator closes the drawer.
        drawerPresenter.setStepChangeListener(new CarSelectNavigator.OnStepChangeListener() {
            @Override
            public void onStepChanged(BasePanel currentPanel) {
                closeDrawer();
            }
        });
        // Each panel type is one level deeper. A null item means the whole level above was picked,
        // and a non-null leaf ends the selection at that level.
        drawerPresenter.setPanelListener(new StepListener() {
            @Override
            public void onStepSelected(BasePanel panel) {
                if (panel instanceof CarModelSubPanel) {
                    CarModels brand = ((CarModelSubPanel) panel).getItem();
                    if (brand == null && selectedBrand != null) { //选中整个品牌
                        Bundle bundle = new Bundle();
                        bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                        bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc);
                        startActivity(ProductListActivity.class, bundle);
                        closeDrawer();
                    } else {
                        // The sub-panel item replaces selectedBrand, so its id and cartypedesc are
                        // used in later bundles and names.
                        selectedBrand = brand;
                        // When hasChildren() is false, the product list opens for this level.
                        // Otherwise the next drawer step opens.
                        if (!brand.hasChildren()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeDrawer();
                        } else
                            drawerPresenter.openModelDetail(selectedBrand);
                    }
                } else if (panel instanceof CarModelDetailPanel) {
                    CarModels model = ((CarModelDetailPanel) panel).getItem();
                    if (model == null) { //选中整个品牌
                        if (selectedBrand != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeDrawer();
                        }
                    } else {
                        // Model ids are sent under extra:model, next to the brand id from
                        // selectedBrand.
                        selectedModel = model;
                        if (!selectedModel.hasChildren()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:model", selectedModel.cartypeid);
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeDrawer();
                        } else
                            drawerPresenter.openDetailChildStep((CarModelDetailPanel) panel);
                    }
                } else if (panel instanceof CarModelDetailChildPanel) {
                    CarModels displacement = ((CarModelDetailChildPanel) panel).getItem();
                    if (displacement == null) { //选中整个车型
                        if (selectedModel != null && selectedBrand != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:model", selectedModel.cartypeid);
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeDrawer();
                        }
                    } else {
                        // Displacement level. The shown name joins three levels, for example "A >
                        // B > C".
                        selectedDisplacement = displacement;
                        if (!selectedDisplacement.hasChildren()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:model", selectedModel.cartypeid);
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                            bundle.putString("extra:displacement", selectedDisplacement.cartypeid);
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc + " > " + selectedDisplacement.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeDrawer();
                        } else
                            drawerPresenter.openDetailLastStep((CarModelDetailChildPanel) panel);
                    }
                } else if (panel instanceof CarModelDetailLastPanel) {
                    // The bundle is started even if some selections are null; in that case only
                    // the fields that are present are added.
                    Bundle bundle = new Bundle();
                    if (selectedModel != null && selectedBrand != null && selectedDisplacement != null) {
                        bundle.putString("extra:model", selectedModel.cartypeid);
                        bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                        bundle.putString("extra:displacement", selectedDisplacement.cartypeid);
                        bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc + " > " + selectedDisplacement.cartypedesc);
                    }
                    if (((CarModelDetailLastPanel) panel).getItem() != null) {
                        bundle.putString("extra:year", ((CarModelDetailLastPanel) panel).getItem().cartypeid);
                        // Overwrites the name put earlier and appends the year level, for example
                        // "A > B > C > D".
                        bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc + " > " + selectedDisplacement.cartypedesc
                                + " > " + ((CarModelDetailLastPanel) panel).getItem().cartypedesc);
                    }
                    startActivity(ProductListActivity.class, bundle);
                    closeDrawer();
                }
            }
        });
        // Requests the brand list from the server. The reply arrives in onResponse.
        ProductApi productPresenter = new ProductApi();
        productPresenter.setDialogActivity(MainActivity.class);
        productPresenter.setCallback(this);
        productPresenter.getCarModels();
    }

    /**
     * Records the tapped brand before the navigator builds its model list, then opens the right
     * drawer.
     */
    public void openSubMenu(CarModels item) {
        selectedBrand = item;
        drawerPresenter.openModelList(item);
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void onBroadcast(int key, Bundle bundle) {
        super.onBroadcast(key, bundle);
        switch (key) {
            case 7:
                int count = App.getInstance().getCartCount();
                // For example, 150 shows "99+", 5 shows "5", and 0 or a negative count hides the
                // badge.
                if (count > 99) {
                    numberView.setVisibility(View.VISIBLE);
                    numberView.setText("99+");
                } else if (count > 0) {
                    numberView.setVisibility(View.VISIBLE);
                    numberView.setText(String.valueOf(count));
                } else {
                    numberView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_btn:
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(CarModelActivity.this, R.string.please_login);
                } else {
                    // 跳转到购物车
                    startActivity(ShopCartActivity.class);
                }
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.hasMessage()) {
            ToastUtils.show(this, response.message);
        }
        if (response.isSuccess()) {
            if (response.data instanceof CarModels[]) {
                // The fetched array is cached through the loader and then bound. The empty view is
                // only updated here, not when the cache loads.
                List<CarModels> items = Arrays.asList(response.getData(CarModels[].class));
                carBrandLoader.saveList(items);
                if (CollectionUtils.isEmpty(items)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
                listView.bindItems(items);
            }
        }
    }
}

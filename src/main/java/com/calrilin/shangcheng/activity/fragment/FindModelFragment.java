/*
 * Shows an indexed list of car entries, first from a local cache and then from a remote request,
 * and lets a logged-in user drill down in a right-hand drawer through brand, model, displacement
 * and year before opening the product list filtered by that choice. A list click passes the entry
 * to openCarDrawer, which stores it, hands it to the CarSelectNavigator and opens the drawer. The
 * navigator then reports each panel pick to the StepListener built in loadData. The three
 * selected* fields carry the choice from one panel to the next, so each deeper panel reads values
 * that earlier panels stored.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.LoginActivity;
import com.calrilin.shangcheng.activity.MainActivity;
import com.calrilin.shangcheng.activity.ProductListActivity;
import com.calrilin.shangcheng.adapter.CarModelAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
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

/**
 * 车型查找页
 *
 */
public class FindModelFragment extends BaseAnalyticFragment implements OnResponseListener {

    /**
     * Filled twice: by the cache callback in loadData, and again by onResponse when fresh data
     * arrives.
     */
    private IndexableStickyListView modelListView;
    private DrawerLayout drawerLayout;

    /**
     * Created in loadData and reused in onResponse to save the fresh list for the next cache load.
     */
    private CarBrandLoader modelPresenter;
    /**
     * Drives the drawer's panels. It stays null until loadData runs, so anything using it must run
     * after loadData.
     */
    private CarSelectNavigator selectorHelper;
    private TextView emptyTextView;

    /**
     * Set to the clicked list entry in openCarDrawer, then replaced by the sub panel's own pick,
     * so deeper panels read the narrower value.
     */
    private CarModels selectedBrand;
    /**
     * Set by the detail panel and read by the detail child and last panels when they build their
     * extras.
     */
    private CarModels selectedModel;
    /**
     * Set by the detail child panel and read only by the last panel.
     */
    private CarModels selectedDisplacement;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.find_model, container, false);
    }

    @Override
    public void initViews() {
        CarModelAdapter modelAdapter = new CarModelAdapter(getActivity());
        modelListView = (IndexableStickyListView) findViewById(R.id.indexListView);
        emptyTextView = (TextView) findViewById(R.id.no_content_tv);
        modelListView.setAdapter(modelAdapter);
        // Guests get the login screen and a toast instead of the drawer; only logged-in users can
        // open it.
        modelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(getActivity(), R.string.please_login);
                } else {
                    // The item comes from the adapter through the parent view, so this cast holds
                    // only while the adapter supplies CarModels.
                    CarModels brand = (CarModels) parent.getItemAtPosition(position);
                    openCarDrawer(brand);
                }
            }
        });

        // Locked closed, the drawer can't be opened by a swipe, but the explicit openDrawer call
        // in openCarDrawer still opens it.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Set up the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Only onDrawerClosed does any work; the other callbacks are left empty on purpose.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                //关闭抽屉时 通知选择器暂停当前步骤
                if (selectorHelper != null) {
                    // The null check is needed because this listener is installed in initViews,
                    // while selectorHelper is created later in loadData.
                    selectorHelper.pauseCurrentStep();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


    }

    /**
     * 打开车型选择抽屉
     *
     * @param brand 选中的品牌
     */
    public void openCarDrawer(CarModels brand) {
        // Stored before the navigator runs, because a "show all" pick on the sub panel reads
        // selectedBrand to build its extras.
        selectedBrand = brand;
        // Needs the selectorHelper created in loadData; it is null before then.
        selectorHelper.openModelList(brand);
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * 关闭车型选择抽屉
     */
    public void closeCarDrawer() {
        // Once the drawer has finished closing, the listener set in initViews pauses the
        // navigator's current step.
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void loadData() {
        // Cache loader; its callback binds the previously saved list so the page has content
        // before the network reply.
        modelPresenter = new CarBrandLoader(getActivity());
        modelPresenter.setCallback(new EmptyDataListener<CarModels>() {
            @Override
            public void onListResult(List<CarModels> result) {
                //展示缓存数据
                modelListView.bindItems(result);

            }
        });
        //加载缓存
        modelPresenter.loadListAsync();
        //创建帮助类
        selectorHelper = new CarSelectNavigator(this);
        selectorHelper.setStepChangeListener(new CarSelectNavigator.OnStepChangeListener() {//设置车型选择完毕回调，关闭侧拉抽屉
            @Override
            public void onStepChanged(BasePanel panel) {
                closeCarDrawer();
            }
        });
        selectorHelper.setPanelListener(new StepListener() {
            @Override
            public void onStepSelected(BasePanel panel) {
                // Panels go in order: sub, detail, detail child, last. At each level a null
                // selection means "all" for the level above. If hasChildren is false the pick is
                // final and the product list opens. If it is true, the next panel is shown.
                if (panel instanceof CarModelSubPanel) {
                    // A null item is the "all" entry, as the Chinese comments below mark.
                    CarModels model = ((CarModelSubPanel) panel).getItem();
                    if (model == null && selectedBrand != null) {
                        //选择的是显示全部
                        Bundle bundle = new Bundle();
                        // The "all" pick sends only the entry's id and its name, with no model
                        // filter.
                        bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                        bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc);
                        startActivity(ProductListActivity.class, bundle);
                        closeCarDrawer();
                    } else {
                        // From here on, extras use this narrower pick instead of the entry passed
                        // to openCarDrawer.
                        selectedBrand = model;
                        if (!model.hasChildren()) {
                            //当前选择的最终车型（品牌），跳转到商品列表，当isExistsNote为true 根据车型继续展示列表
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);   //查询品牌下的所有产品
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeCarDrawer();
                        } else {
                            //查找车型
                            selectorHelper.openModelDetail(selectedBrand);
                        }
                    }

                } else if (panel instanceof CarModelDetailPanel) {
                    //查找车型
                    CarModels model = ((CarModelDetailPanel) panel).getItem();
                    // A null item with no stored brand does nothing, and the drawer stays open.
                    if (model == null) {
                        //来自点击全部
                        if (selectedBrand != null) {
                            //选择的是显示全部
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeCarDrawer();
                        }
                    } else {
                        // Stored before the children check so the child panel's "all" branch can
                        // read it.
                        selectedModel = model;
                        if (!model.hasChildren()) {
                            //当前选择的最终车型（品牌），跳转到商品列表，当isExistsNote为true 根据车型继续展示列表
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:model", selectedModel.cartypeid);
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                            // Example: descriptions "A" and "B" give the title "A > B".
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeCarDrawer();
                        } else {
                            //查找关联
                            selectorHelper.openDetailChildStep((CarModelDetailPanel) panel);
                        }
                    }

                } else if (panel instanceof CarModelDetailChildPanel) {
                    //查找车型
                    CarModels displacementCarModel = ((CarModelDetailChildPanel) panel).getItem();
                    // An "all" pick here filters by brand and model only, leaving out the
                    // displacement.
                    if (displacementCarModel == null) {
                        //来自点击全部
                        if (selectedModel != null && selectedBrand != null) {
                            //选择的是显示全部
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:model", selectedModel.cartypeid);//查询车型下所有产品
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeCarDrawer();
                        }
                    } else {
                        // Stored so the last panel can add it to its extras.
                        selectedDisplacement = displacementCarModel;
                        if (!displacementCarModel.hasChildren()) {
                            //当前选择的最终车型（品牌），跳转到商品列表，当isExistsNote为true 根据车型继续展示列表
                            Bundle bundle = new Bundle();
                            bundle.putString("extra:model", selectedModel.cartypeid);
                            bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                            bundle.putString("extra:displacement", selectedDisplacement.cartypeid);
                            // Example: "A", "B" and "C" give the title "A > B > C".
                            bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc + " > " + selectedDisplacement.cartypedesc);
                            startActivity(ProductListActivity.class, bundle);
                            closeCarDrawer();
                        } else {
                            //查找关联
                            selectorHelper.openDetailLastStep((CarModelDetailChildPanel) panel);
                        }
                    }
                } else if (panel instanceof CarModelDetailLastPanel) {
                    // Reaching this panel always opens the product list, even if the bundle stays
                    // empty.
                    Bundle bundle = new Bundle();

                    // If any earlier pick is missing, none of the three ids and no title are
                    // added.
                    if (selectedModel != null && selectedBrand != null && selectedDisplacement != null) {
                        bundle.putString("extra:model", selectedModel.cartypeid);
                        bundle.putString("extra:carBrand", selectedBrand.cartypeid);
                        bundle.putString("extra:displacement", selectedDisplacement.cartypeid);
                        bundle.putString("extra:choose_carmodel_name", selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc + " > " + selectedDisplacement.cartypedesc);
                    }

                    // A picked year adds its id and overwrites the title with a four-part one. A
                    // null item keeps the three-part title set above.
                    if (((CarModelDetailLastPanel) panel).getItem() != null) {

                        bundle.putString("extra:year", ((CarModelDetailLastPanel) panel).getItem().cartypeid);
                        bundle.putString("extra:choose_carmodel_name",
                            selectedBrand.cartypedesc + " > " + selectedModel.cartypedesc + " > " + selectedDisplacement.cartypedesc + " > " + ((CarModelDetailLastPanel) panel).getItem().cartypedesc);
                    }
                    startActivity(ProductListActivity.class, bundle);
                    closeCarDrawer();
                }
            }
        });

        //车型数据初始化
        ProductApi productApi = new ProductApi();
        // The fragment itself is the callback, so the reply arrives in onResponse.
        productApi.setDialogActivity(MainActivity.class);
        productApi.setCallback(this);
        productApi.getCarModels();
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Replies that arrive after the fragment has been detached are dropped, since getActivity
        // may then return null.
        if (isAdded()) {

            // The server message is shown whether or not the call succeeded.
            if (response.hasMessage()) {
                ToastUtils.show(getActivity(), response.message);
            }

            if (response.isSuccess()) {

                // Only an array payload is handled; any other data type is ignored.
                if (response.data instanceof CarModels[]) {
                    CarModels[] modelsArray = response.getData(CarModels[].class);
                    // Arrays.asList returns a fixed-size list backed by the array, not a copy.
                    List<CarModels> models = Arrays.asList(modelsArray);
                    // The cache is saved before binding so that the next loadListAsync shows this
                    // list.
                    modelPresenter.saveList(models);
                    // With zero rows the empty label shows. INVISIBLE hides it but still keeps its
                    // layout space.
                    if (CollectionUtils.isEmpty(models)) {
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        emptyTextView.setVisibility(View.INVISIBLE);
                    }
                    modelListView.bindItems(models);
                }
            }
        }

    }
}

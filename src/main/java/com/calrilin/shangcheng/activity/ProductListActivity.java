/*
 * Shows a paged, sortable product search list with a filter drawer on the right. One ProductSearch
 * object, searchParams, holds the whole query. loadData builds it from intent extras. The sort
 * header, tag removal, the search screen result and the drawer's reset and confirm actions then
 * change it, and each change ends by asking the list to refresh. Drawer choices arrive through the
 * StepListener and are held in selectedBrand, selectedCategory and four car levels; case 4
 * (confirm) copies them into the query. onResponse adds each returned page to products and moves
 * pageIndex forward.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CartProductAdapter;
import com.calrilin.shangcheng.adapter.ProductRecyclerAdapter;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.api.CartApi;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.bean.CarModels;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.bean.ProductHot;
import com.calrilin.shangcheng.bean.ProductHotList;
import com.calrilin.shangcheng.bean.ProductSearch;
import com.calrilin.shangcheng.filter.CarSelectNavigator;
import com.calrilin.shangcheng.filter.StepListener;
import com.calrilin.shangcheng.filter2.BasePanel;
import com.calrilin.shangcheng.filter2.BrandPanel;
import com.calrilin.shangcheng.filter2.CarModelDetailChildPanel;
import com.calrilin.shangcheng.filter2.CarModelDetailLastPanel;
import com.calrilin.shangcheng.filter2.CarModelDetailPanel;
import com.calrilin.shangcheng.filter2.CarModelPanel;
import com.calrilin.shangcheng.filter2.CarModelSubPanel;
import com.calrilin.shangcheng.filter2.CategoryPanel;
import com.calrilin.shangcheng.filter2.ProductFilterPanel;
import com.quanenix.lib.adapter.TagAdapter;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.DebugLog;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click, response, last-item and refresh listener. A single onClick
 * serves the header, the cart button and the buttons inside rows, and a single onResponse serves
 * both API objects.
 */
public class ProductListActivity extends BaseAnalyticFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Holds the filter drawer at Gravity.RIGHT. It is locked closed in initViews, so it opens
     * through openDrawer and not by a swipe.
     */
    private DrawerLayout drawerLayout;

    /**
     * Pull-to-refresh list. Its refresh callback restarts at page 1 and its last-item callback
     * loads the next page.
     */
    private PullToRefreshListView listView;
    /**
     * Its item click listener is this activity, so join_car_btn and root_view clicks inside rows
     * reach onClick with the row's ProductHot as the view tag.
     */
    private CartProductAdapter productAdapter;
    private Button searchButton;
    /**
     * Cart count badge, redrawn by broadcast case 7.
     */
    private TextView numberText;
    private TextView priceText;
    private TextView salesText;

    /**
     * Pending drawer choice. It reaches searchParams only when the drawer's confirm action (case
     * 4) runs.
     */
    private Brand selectedBrand;
    private Category selectedCategory;

    /**
     * Car picker levels from shallowest to deepest. Confirm copies each non-null level's id into
     * its own query field; updateCarModelIds hands only the deepest non-null one to the panel.
     */
    private CarModels carBrandModel;
    private CarModels carSeriesModel;
    private CarModels carDisplacementModel;
    private CarModels carYearModel;

    /**
     * Their selected state marks the active price direction in updateSortViews.
     */
    private ImageView priceUpImage;
    private ImageView priceDownImage;
    private ImageView salesUpImage;
    private ImageView salesDownImage;

    /**
     * Holds every page loaded so far. It is cleared when page 1 arrives, and the whole list goes
     * to the adapter after each response.
     */
    private List<ProductHot> products = new ArrayList<>();

    /**
     * Made visible when a list response leaves products empty.
     */
    private TextView noContentText;

    // -1: unsorted, 0: descending, 1: ascending
    private int priceSort = -1;
    private int salesSort = -1;
    /**
     * Next 1-based page to request. onRefresh resets it to 1, and every list response moves it up,
     * even an empty page; after pages 1 and 2 have loaded it is 3.
     */
    private int pageIndex = 1;
    /**
     * Container of the tag strip, hidden while there are no tags.
     */
    private View selectedLayout;

    /**
     * Drives the drawer's panels. getContentStep returns the main ProductFilterPanel, whose texts
     * updateSearchText reads.
     */
    private CarSelectNavigator filterManager;
    /**
     * Horizontal strip of the names in the current query, filled by updateSelectedTags.
     */
    private ProductRecyclerAdapter tagAdapter;
    /**
     * Adds rows to the cart under request code 4, which onResponse answers with broadcast 6 and a
     * toast.
     */
    private CartApi cartManager;
    /**
     * Loads result pages of 10 items for searchParams.
     */
    private ProductApi productLoader;
    /**
     * The query shared by the whole screen. Reset replaces it with a new object; everything else
     * changes it field by field, and updateSortViews keeps its price and sales fields in step with
     * the header.
     */
    private ProductSearch searchParams;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        // Only inflates the layout. loadData uses views found in initViews, such as searchButton
        // and listView, so it depends on initViews running first.
        setContentView(R.layout.product_list);
    }

    @Override
    public void initViews() {
        selectedLayout = findViewById(R.id.selected_ll);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the selected tags sit in one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        tagAdapter = new ProductRecyclerAdapter(this);
        tagAdapter.setOnItemRemoveListener(new TagAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(int index) {
                // A tag is matched against each search field by text, ignoring case. A tag equal
                // to several fields (for example a keyword that is also the brand name) clears all
                // of them. Clearing a name also clears its ids and the remembered choice, so neither
                // the reload nor a later confirm filters on them.
                String tag = tagAdapter.getItems().get(index);

                // With no query yet, a tap on a tag clears nothing.
                if (searchParams != null) {
                    // The content panel is reset for every cleared group. updateSearchText copies
                    // non-empty panel texts back into the name fields, so a panel left unreset
                    // would bring the removed name back.
                    ProductFilterPanel filterPanel = filterManager.getContentStep();
                    if (tag.equalsIgnoreCase(searchParams.key)) {
                        searchParams.key = "";
                    }
                    if (tag.equalsIgnoreCase(searchParams.brandName)) {
                        searchParams.brandName = "";
                        searchParams.brand = "";
                        filterPanel.resetBrand();
                        selectedBrand = null;
                    }
                    if (tag.equalsIgnoreCase(searchParams.catName)) {
                        searchParams.catName = "";
                        searchParams.catid = "";
                        filterPanel.resetCategory();
                        selectedCategory = null;
                    }
                    if (tag.equalsIgnoreCase(searchParams.carModelName)) {
                        searchParams.carModelName = "";
                        searchParams.models = "";
                        searchParams.disp = "";
                        searchParams.mods = "";
                        searchParams.carbrand = "";
                        filterPanel.resetCarModel();
                        carBrandModel = null;
                        carSeriesModel = null;
                        carDisplacementModel = null;
                        carYearModel = null;
                    }
                    // Tags are rebuilt before the button text, and both read the query as just
                    // edited.
                    updateSelectedTags();
                    updateSearchText();
                    // Asks the list to refresh, so the results follow the narrowed query.
                    listView.setRefreshing(false);
                }
            }
        });
        recyclerView.setAdapter(tagAdapter);

        numberText = (TextView) findViewById(R.id.number_tv);
        priceText = (TextView) findViewById(R.id.order_by_price_tv);
        salesText = (TextView) findViewById(R.id.order_by_sales_tv);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Blocks swipe gestures; the drawer is opened and closed only in code.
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
                // Closing without a confirm resets the panel's category, brand and car texts for
                // each filter whose id is empty in the committed query, so a half-made choice is
                // not shown the next time the drawer opens. The guard covers a close that happens
                // before loadData has created filterManager.
                if (filterManager != null) {
                    filterManager.pauseCurrentStep();
                    ProductFilterPanel filterPanel = filterManager.getContentStep();
                    // Checks the ids, not the names: a name with an empty id still has its panel
                    // text reset.
                    if (TextUtils.isEmpty(searchParams.catid)) {
                        filterPanel.resetCategory();
                    }
                    if (TextUtils.isEmpty(searchParams.brand)) {
                        filterPanel.resetBrand();
                    }
                    if (TextUtils.isEmpty(searchParams.carbrand)) {
                        filterPanel.resetCarModel();
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        priceUpImage = (ImageView) findViewById(R.id.price_up_image);
        priceDownImage = (ImageView) findViewById(R.id.price_down_image);
        salesUpImage = (ImageView) findViewById(R.id.sales_up_image);
        salesDownImage = (ImageView) findViewById(R.id.sales_down_image);

        listView = (PullToRefreshListView) findViewById(R.id.list_lv);

        noContentText = (TextView) findViewById(R.id.no_content_tv);

        productAdapter = new CartProductAdapter(this);
        productAdapter.setItemClickListener(this);
        listView.setAdapter(productAdapter);

        // The last visible row loads more, a pull reloads page 1, and a row tap opens the product
        // detail.
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        searchButton = (Button) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
        // The header sort areas, the cart button and the filter toggle all go through onClick.
        findViewById(R.id.sales_rl).setOnClickListener(this);
        findViewById(R.id.price_rl).setOnClickListener(this);
        findViewById(R.id.car_btn).setOnClickListener(this);
        findViewById(R.id.choose_tv).setOnClickListener(this);
    }

    @Override
    public void loadData() {

        // Keyword from the "data" extra. If "extra:key" is also present it is read later and
        // replaces this value.
        final String keyWord = getIntent().getStringExtra("data");
        // Created here rather than in initViews, so code that runs before loadData finds it null.
        filterManager = new CarSelectNavigator(this);

        // Gets each panel's selection and branches on the panel's type. Each branch stores a
        // choice, opens a deeper step or returns to the content panel.
        filterManager.setPanelListener(new StepListener() {
            @Override
            public void onStepSelected(BasePanel fragment) {
                if (fragment instanceof ProductFilterPanel) {
                    ProductFilterPanel filterPanel = (ProductFilterPanel) fragment;
                    // action chosen on the filter panel
                    switch (filterPanel.getItem()) {
                        // Cases 0 to 2 open the category, brand or car model sub-panel.
                        case 0:
                            filterManager.showCategory();
                            break;
                        case 1:
                            filterManager.showBrand();
                            break;
                        case 2:
                            filterManager.showCarModel();
                            break;
                        case 3:
                            // reset
                            carBrandModel = null;
                            selectedBrand = null;
                            carDisplacementModel = null;
                            carSeriesModel = null;
                            selectedCategory = null;
                            carYearModel = null;
                            searchParams = new ProductSearch();
                            // the sort shown in the header stays in the new query
                            updateSortViews();
                            updateSelectedTags();
                            updateSearchText();
                            closeDrawer();
                            listView.setRefreshing(false);
                            break;
                        case 4:
                            // confirm
                            if (searchParams == null) {
                                searchParams = new ProductSearch();
                            }
                            // Only non-null choices overwrite fields, so a filter left untouched
                            // in the drawer keeps the value it already had in the query.
                            if (selectedBrand != null) {
                                searchParams.brand = selectedBrand.pubid;
                                searchParams.brandName = selectedBrand.pubdesc;
                            }
                            if (selectedCategory != null) {
                                searchParams.catid = selectedCategory.catid;
                                searchParams.catName = selectedCategory.catdec;
                            }
                            // Each car level writes its id to its own field: brand to carbrand,
                            // series to mods, displacement to disp, year to models. carModelName
                            // is overwritten at each deeper level; with brand and series chosen,
                            // carbrand and mods are set and the name is the series description.
                            if (carBrandModel != null) {
                                searchParams.carbrand = carBrandModel.cartypeid;
                                searchParams.carModelName = carBrandModel.cartypedesc;
                            }
                            if (carSeriesModel != null) {
                                searchParams.mods = carSeriesModel.cartypeid;
                                searchParams.carModelName = carSeriesModel.cartypedesc;
                            }
                            if (carDisplacementModel != null) {
                                searchParams.disp = carDisplacementModel.cartypeid;
                                searchParams.carModelName = carDisplacementModel.cartypedesc;
                            }
                            if (carYearModel != null) {
                                searchParams.models = carYearModel.cartypeid;
                                searchParams.carModelName = carYearModel.cartypedesc;
                            }

                            // The refresh request is issued before the button text and tags are
                            // brought up to date.
                            listView.setRefreshing(false);
                            updateSearchText();
                            updateSelectedTags();
                            DebugLog.debug(getClass(), "Search = " + searchParams);
                            closeDrawer();
                            break;
                        case 5:
                            // Cases 5 to 7 record a value read from the panel without leaving it,
                            // and create the holder object when no choice exists yet.
                            if (selectedBrand == null) {
                                selectedBrand = new Brand();
                            }
                            selectedBrand.pubid = filterPanel.getBrandName();
                            break;
                        case 6:
                            if (selectedCategory == null) {
                                selectedCategory = new Category();
                            }
                            selectedCategory.catid = filterPanel.getCategoryId();
                            break;
                        case 7:
                            if (carSeriesModel == null) {
                                carSeriesModel = new CarModels();
                            }
                            // A series picked here clears the other three car levels, so only the
                            // series id is left for confirm.
                            carBrandModel = null;
                            carDisplacementModel = null;
                            carYearModel = null;
                            carSeriesModel.cartypeid = filterPanel.getCarModelId();
                            break;

                    }
                } else if (fragment instanceof CarModelPanel) {
                    // hasChildren() marks a level that has children. When it is true the
                    // selection goes one level deeper. Otherwise the car choice ends here, the car
                    // brand is cleared and the content panel is shown again.
                    final CarModels models = ((CarModelPanel) fragment).getItem();
                    if (models != null && models.hasChildren()) {
                        carBrandModel = models;
                        filterManager.openModelStep((CarModelPanel) fragment);
                    } else {
                        carBrandModel = null;

                        // With carBrandModel cleared, this passes the deepest car level still set,
                        // or null when none is.
                        updateCarModelIds();
                        filterManager.getContentStep().resetCarModel();
                        filterManager.showContent();
                    }
                } else if (fragment instanceof CarModelSubPanel) {
                    // One level down, the choice is stored in carBrandModel. When it has no
                    // children, the restored text uses carBrandModel's description.
                    final CarModels carModel = ((CarModelSubPanel) fragment).getItem();
                    if (carModel != null && carModel.hasChildren()) {
                        carBrandModel = carModel;
                        filterManager.openDetailStep((CarModelSubPanel) fragment);
                    } else {
                        filterManager.getContentStep().restoreCarModel(carBrandModel.cartypedesc.trim());
                        updateCarModelIds();
                        filterManager.showContent();
                    }
                } else if (fragment instanceof CarModelDetailPanel) {
                    // A null item with a brand set means the user stopped at this level, so the
                    // text shows only the brand. Otherwise the item becomes the series. Without
                    // children the text becomes "brand > series", for example "A > B".
                    CarModels carModel = ((CarModelDetailPanel) fragment).getItem();
                    if (carModel == null && carBrandModel != null) {
                        filterManager.getContentStep().restoreCarModel(carBrandModel.cartypedesc.trim());
                        updateCarModelIds();
                        filterManager.showContent();
                    } else {
                        carSeriesModel = carModel;
                        if (!carModel.hasChildren()) {
                            filterManager.getContentStep().restoreCarModel(carBrandModel.cartypedesc.trim() + " > " + carSeriesModel.cartypedesc);
                            updateCarModelIds();
                            filterManager.showContent();
                        } else {
                            filterManager.openDetailChildStep((CarModelDetailPanel) fragment);
                        }
                    }
                } else if (fragment instanceof CarModelDetailChildPanel) {
                    // Same pattern as the level above, with up to three parts in the text, for
                    // example "A > B > C".
                    CarModels carModel = ((CarModelDetailChildPanel) fragment).getItem();
                    if (carModel == null && carBrandModel != null && carSeriesModel != null) {

                        filterManager.getContentStep().restoreCarModel(carBrandModel.cartypedesc.trim() + " > " + carSeriesModel.cartypedesc.trim());
                        updateCarModelIds();
                        filterManager.showContent();
                    } else {
                        carDisplacementModel = carModel;
                        if (!carModel.hasChildren()) {
                            filterManager.getContentStep().restoreCarModel(carBrandModel.cartypedesc.trim() + " > " + carSeriesModel.cartypedesc.trim() + " > " + carDisplacementModel.cartypedesc);

                            updateCarModelIds();
                            filterManager.showContent();
                        } else {
                            // The panel's car id is set to the displacement before the year step
                            // opens.
                            updateCarModelIds();
                            filterManager.openDetailLastStep((CarModelDetailChildPanel) fragment);
                        }
                    }
                } else if (fragment instanceof CarModelDetailLastPanel) {
                    // A null item returns to the content panel with the three-part text, and only
                    // when series and displacement are both set.
                    CarModels carModel = ((CarModelDetailLastPanel) fragment).getItem();
                    if (carModel == null && carBrandModel != null) {
                        if (carSeriesModel != null && carDisplacementModel != null)
                            filterManager.getContentStep().restoreCarModel(carBrandModel.cartypedesc.trim() + " > " + carSeriesModel.cartypedesc.trim() + " > " + carDisplacementModel.cartypedesc.trim());
                        updateCarModelIds();
                        filterManager.showContent();
                    } else {
                        carYearModel = carModel;
                        // The text is restored and the content panel shown only when all three
                        // upper levels are set; otherwise the year is stored and the drawer stays
                        // on this step.
                        if (carBrandModel != null && carSeriesModel != null && carDisplacementModel != null) {
                            filterManager.getContentStep().restoreCarModel(carBrandModel.cartypedesc.trim() + " > " + carSeriesModel.cartypedesc.trim() + " > " + carDisplacementModel.cartypedesc.trim() + " > " + carYearModel.cartypedesc.trim());
                            updateCarModelIds();
                            filterManager.showContent();
                        }
                    }
                } else if (fragment instanceof BrandPanel) {
                    // A null item clears the brand choice and its panel text. Otherwise the panel
                    // shows pubdesc and keeps pubid as the brand id.
                    BrandPanel brandPanel = (BrandPanel) fragment;
                    if (brandPanel.getItem() == null) {
                        selectedBrand = null;
                        filterManager.getContentStep().resetBrand();
                        filterManager.showContent();
                    } else {
                        selectedBrand = brandPanel.getItem();
                        filterManager.getContentStep().restoreBrand(brandPanel.getItem().pubdesc);
                        filterManager.getContentStep().setBrand(brandPanel.getItem().pubid);
                        filterManager.showContent();
                    }
                } else if (fragment instanceof CategoryPanel) {
                    // Same pattern for categories: catdec is shown and catid is kept.
                    CategoryPanel categoryPanel = (CategoryPanel) fragment;
                    if (categoryPanel.getItem() == null) {
                        selectedCategory = null;
                        filterManager.getContentStep().resetCategory();
                        filterManager.setSearch(searchParams);
                        filterManager.showContent();
                    } else {
                        selectedCategory = categoryPanel.getItem();
                        filterManager.getContentStep().setCatId(selectedCategory.catid);
                        filterManager.getContentStep().restoreCategory(selectedCategory.catdec.trim());
                        filterManager.showContent();
                    }
                }
            }
        });

        // The starting query copies the unsorted sort defaults, the "data" keyword and then each
        // extra in the bundle. For example, launch(activity, "oil") gives key "oil" and the button
        // shows "oil".
        Bundle bundle = getIntent().getExtras();
        searchParams = new ProductSearch();
        searchParams.sales = salesSort;
        searchParams.price = priceSort;
        if (!TextUtils.isEmpty(keyWord)) {
            searchParams.key = keyWord;
            searchButton.setText(keyWord);
        }
        if (bundle != null) {
            // Extras map to ids as follows: extra:model to mods, extra:year to models,
            // extra:displacement to disp, extra:carBrand to carbrand. Only the three
            // "choose_..._name" extras supply names, and only names become tags.
            if (bundle.containsKey("extra:brand")) {
                searchParams.brand = bundle.getString("extra:brand");
            }
            if (bundle.containsKey("extra:category")) {
                searchParams.catid = bundle.getString("extra:category");
            }
            if (bundle.containsKey("extra:model")) {
                searchParams.mods = bundle.getString("extra:model");
            }
            if (bundle.containsKey("extra:key")) {
                searchParams.key = bundle.getString("extra:key");
                if (!TextUtils.isEmpty(searchParams.key)) {
                    searchButton.setText(searchParams.key);
                }
            }
            if (bundle.containsKey("extra:carBrand")) {
                searchParams.carbrand = bundle.getString("extra:carBrand");
            }
            if (bundle.containsKey("extra:displacement")) {
                searchParams.disp = bundle.getString("extra:displacement");
            }
            if (bundle.containsKey("extra:year")) {
                searchParams.models = bundle.getString("extra:year");
            }
            if (bundle.containsKey("extra:choose_catetory_name")) {
                searchParams.catName = bundle.getString("extra:choose_catetory_name");
            }
            if (bundle.containsKey("extra:choose_brand_name")) {
                searchParams.brandName = bundle.getString("extra:choose_brand_name");
            }
            if (bundle.containsKey("extra:choose_carmodel_name")) {
                searchParams.carModelName = bundle.getString("extra:choose_carmodel_name");
            }
        }
        // Tags are built from the names right away, before the first load.
        updateSelectedTags();
        // Both API objects report to this activity's onResponse; the request code tells a cart
        // reply apart from a list page.
        cartManager = new CartApi();
        cartManager.setDialogActivity(getClass());
        cartManager.setCallback(this);
        productLoader = new ProductApi();
        productLoader.setDialogActivity(getClass());
        productLoader.setCallback(this);
        // First load of page 1.
        listView.setRefreshing(false);
        // Draws the cart badge once at start, the same way the case 7 broadcast does later.
        onBroadcast(7, null);
        // Both sorts start at -1, so the header shows nothing highlighted, and the query gets -1
        // for both again.
        updateSortViews();
        DebugLog.debug(getClass(), "初始化 = " + searchParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Replaces only the keyword; the other filters stay. A missing extra gives null, which the
        // later TextUtils checks treat as no keyword.
        String keyword = intent.getStringExtra("data");
        searchParams.key = keyword;
        searchButton.setText(keyword);
        listView.setRefreshing(false);
    }

    /**
     * Tags come in a fixed order: keyword, category, car model, brand. Only non-empty names are
     * added. Duplicates stay, so a keyword equal to the brand name shows twice, and removing
     * either tag clears both fields.
     */
    private void updateSelectedTags() {
        List<String> tags = new ArrayList<>();
        if (searchParams != null) {
            if (!TextUtils.isEmpty(searchParams.key)) {
                tags.add(searchParams.key);
            }
            if (!TextUtils.isEmpty(searchParams.catName)) {
                tags.add(searchParams.catName);
            }
            if (!TextUtils.isEmpty(searchParams.carModelName)) {
                tags.add(searchParams.carModelName);
            }

            if (!TextUtils.isEmpty(searchParams.brandName)) {
                tags.add(searchParams.brandName);
            }
        }
        tagAdapter.setItems(tags);
        // Hides the strip when there are no tags.
        selectedLayout.setVisibility(tagAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Joins the query keyword with the panel's brand, category and car texts, using "+" between
     * them. Each non-empty panel text is also copied into the matching name field; an empty text
     * leaves the field as it was. For example, key "oil" with brand text "X" gives "oil+X".
     */
    private void updateSearchText() {
        ProductFilterPanel filterPanel = filterManager.getContentStep();
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(searchParams.key)) {
            builder.append(searchParams.key).append("+");
        }
        if (!TextUtils.isEmpty(filterPanel.getBrandText())) {
            builder.append(filterPanel.getBrandText()).append("+");
            searchParams.brandName = filterPanel.getBrandText();
        }
        if (!TextUtils.isEmpty(filterPanel.getCategoryText())) {
            builder.append(filterPanel.getCategoryText()).append("+");
            searchParams.catName = filterPanel.getCategoryText();
        }
        if (!TextUtils.isEmpty(filterPanel.getCarModelText())) {
            builder.append(filterPanel.getCarModelText()).append("+");
            searchParams.carModelName = filterPanel.getCarModelText();
        }
        // drop the trailing "+"
        searchButton.setText(TextUtils.isEmpty(builder.toString()) ? "" : builder.subSequence(0, builder.length() - 1));
    }

    @Override
    public void onBroadcast(int what, Bundle data) {
        // Handles codes 1 (login state in rows), 7 (cart badge) and 14 (resume the brand step);
        // other codes reach only the superclass.
        super.onBroadcast(what, data);
        switch (what) {
            case 1:
                if (productAdapter != null) {
                    productAdapter.refreshLoginState();
                }
                break;
            case 7:
                final int count = App.getInstance().getCartCount();
                // The badge is capped: 150 shows "99+", 5 shows "5", and 0 or less hides it.
                // INVISIBLE keeps the badge's space in the layout.
                if (count > 99) {
                    numberText.setVisibility(View.VISIBLE);
                    numberText.setText("99+");
                } else if (count > 0) {
                    numberText.setVisibility(View.VISIBLE);
                    numberText.setText(String.valueOf(count));
                } else {
                    numberText.setVisibility(View.INVISIBLE);
                }
                break;
            case 14:
                filterManager.resumeBrand();
                break;
        }
    }

    /**
     * Opens the list with word as the "extra:key" keyword. loadData shows it on the search
     * button when it is not empty.
     */
    public static void launch(Activity activity, String word) {
        Intent intent = new Intent(activity, ProductListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra:key", word);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Sets only the panel's car id. The query's car fields are written by the confirm action.
     */
    private void updateCarModelIds() {
        // the deepest selected car level wins
        String carId = null;

        if (carBrandModel != null) {
            // With brand and series both set, the series id overwrites the brand id, and the
            // series id is the one passed on.
            carId = carBrandModel.cartypeid;
        }
        if (carSeriesModel != null) {
            carId = carSeriesModel.cartypeid;
        }
        if (carDisplacementModel != null) {
            carId = carDisplacementModel.cartypeid;
        }
        if (carYearModel != null) {
            carId = carYearModel.cartypeid;
        }
        filterManager.getContentStep().setCarBrand(carId);
    }

    private void updateSortViews() {
        int color_sort_selected = getResources().getColor(R.color.color_e3413f);
        int color_sort = getResources().getColor(R.color.product_list_title_color);

        // The default branch covers -1 and any other value not handled below.
        switch (priceSort) {
            default:
                priceText.setTextColor(color_sort);
                priceUpImage.setSelected(false);
                priceDownImage.setSelected(false);
                break;
            case 0:
                priceText.setTextColor(color_sort_selected);
                priceDownImage.setSelected(true);
                priceUpImage.setSelected(false);
                break;
            case 1:
                priceText.setTextColor(color_sort_selected);
                priceDownImage.setSelected(false);
                priceUpImage.setSelected(true);
                break;
        }

        // Descending and ascending sales share one color.
        switch (salesSort) {
            default:
                salesText.setTextColor(color_sort);
                break;
            case 0:
                salesText.setTextColor(color_sort_selected);
                break;
            case 1:
                salesText.setTextColor(color_sort_selected);
                break;
        }
        // Writing the sort into the query here means every caller that refreshes after this call
        // loads with the sort the header shows.
        if (searchParams != null) {
            searchParams.price = priceSort;
            searchParams.sales = salesSort;
        }
    }

    public void menuClose(View view) {
        // The View argument is not used.
        closeDrawer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open drawer first and finishes the screen otherwise. Only the
                // back key is reported as handled.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    closeDrawer();
                } else {
                    finish();
                }
                isHandled = true;
                break;
        }
        return isHandled;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Uses the AdapterView's own lookup to find the row's item; the null check skips rows that
        // have no product.
        ProductHot promo = (ProductHot) adapterView.getItemAtPosition(position);
        if (promo != null) {
            CommodityDetailActivity.start(this, promo);
        }
    }

    @Override
    public void onResponse(Request request, Response result) {
        // Ends the refresh indicator for every reply, errors included.
        listView.onRefreshComplete();
        if (result.isError()) {
            ToastUtils.show(this, result.message);
        } else {
            if (result.data instanceof ProductHotList) {
                ProductHotList proList = result.getData(ProductHotList.class);
                // Page 1 replaces the list and later pages add to it. An empty page still moves
                // pageIndex up and removes the last-item listener, so scrolling to the end stops
                // asking; the next non-empty reply, for example after a pull-refresh, puts the
                // listener back.
                if (pageIndex == 1) {
                    products.clear();
                }
                pageIndex++;

                // stop paging once a page comes back empty
                if (CollectionUtils.isEmpty(proList.items)) {
                    listView.setOnLastItemVisibleListener(null);
                } else {
                    listView.setOnLastItemVisibleListener(this);
                    products.addAll(proList.items);
                }
                if (CollectionUtils.isEmpty(products)) {
                    noContentText.setVisibility(View.VISIBLE);
                } else {
                    noContentText.setVisibility(View.INVISIBLE);
                }
                productAdapter.setItems(products);
            }

            // Code 4 is the add-to-cart reply. Broadcast 6 goes out, then a toast.
            switch (request.requestCode) {
                case 4:
                    sendBroadcast(6);
                    ToastUtils.show(this, "添加成功");
                    break;
            }
        }
    }

    @Override
    public void onLastItemVisible() {
        // Asks for pageIndex, which the last response has already moved forward.
        productLoader.searchProducts(searchParams, pageIndex, 10);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts paging; onResponse clears the old rows when page 1 returns.
        pageIndex = 1;
        productLoader.searchProducts(searchParams, pageIndex, 10);
    }

    public void openDrawer() {
        // Gives the navigator the current query and shows the content panel. For each non-empty
        // name in the query, the panel's text is restored to it, so the drawer matches the
        // committed filters.
        filterManager.setSearch(searchParams);
        filterManager.showContent();
        if (searchParams != null && !TextUtils.isEmpty(searchParams.catName)) {
            filterManager.getContentStep().restoreCategory(searchParams.catName);
        }
        if (searchParams != null && !TextUtils.isEmpty(searchParams.brandName)) {
            filterManager.getContentStep().restoreBrand(searchParams.brandName);
        }
        if (searchParams != null && !TextUtils.isEmpty(searchParams.carModelName)) {
            filterManager.getContentStep().restoreCarModel(searchParams.carModelName);
        }
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    public void closeDrawer() {
        // A close runs onDrawerClosed, which resets panel texts for filters the query does not
        // hold.
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.car_btn:
                // Without a login, the user goes to the login screen with a toast and the cart is
                // not opened.
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(this, R.string.please_login);
                    return;
                } else {
                    startActivity(ShopCartActivity.class);
                }
                break;
            case R.id.root_view:
                if (view.getTag() instanceof ProductHot) {
                    ProductHot product = (ProductHot) view.getTag();
                    CommodityDetailActivity.start(this, product);
                }
                break;
            case R.id.join_car_btn:
                // Needs a logged-in user and a ProductHot tag on the button. The product's number
                // is the quantity added.
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(this, R.string.please_login);
                } else {
                    if (productAdapter != null) {
                        ProductHot product = (ProductHot) view.getTag();
                        cartManager.setRequestCode(4);
                        cartManager.addToCart(product.prodid, product.number);
                    }
                }
                break;
            case R.id.search_btn:
                // Opens the search screen with request code 1, which onActivityResult answers.
                SearchActivity.startWithKeyword(this, searchParams != null ? searchParams.key : null, 1);
                break;
            case R.id.price_rl:
                // Price toggles between ascending and descending and starts at ascending: -1 goes
                // to 1, 1 goes to 0, 0 goes to 1. Choosing price turns the sales sort off.
                switch (priceSort) {
                    case -1:
                        priceSort = 1;
                        break;
                    case 0:
                        priceSort = 1;
                        break;
                    case 1:
                        priceSort = 0;
                        break;
                }
                salesSort = -1;
                updateSortViews();
                listView.setRefreshing(false);
                break;
            case R.id.sales_rl:
                // The first tap sets sales descending and turns the price sort off. A tap while
                // sales sort is already on keeps it at 0 and refreshes again.
                if (salesSort == -1) {
                    salesSort = 0;
                    priceSort = -1;
                    updateSortViews();
                    listView.setRefreshing(false);
                }
                updateSortViews();
                listView.setRefreshing(false);
                break;
            case R.id.choose_tv:
                // Toggles the drawer. Opening goes through openDrawer so the panels show the
                // committed query.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    closeDrawer();
                } else {
                    openDrawer();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Handles the reply to request code 1 from search_btn. updateSearchText runs
                    // before updateSelectedTags, so names copied from the panel appear in the
                    // tags.
                    searchParams.key = data.getStringExtra("data");
                    updateSearchText();
                    updateSelectedTags();
                    listView.setRefreshing(false);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // filterManager is created in loadData, so it can still be null here if the screen is
        // destroyed before that runs.
        if (filterManager != null) {
            filterManager.release();
        }
        super.onDestroy();
    }
}

/*
 * Drives the product filter screen: three grids of recommended categories, brands and car models,
 * a look-all label over each, and reset and confirm buttons. Each action sets a code in the
 * inherited Integer item and calls notifyPanelListener. Grid taps also update the shared search
 * object and call loadData, which requests recommendations for that search; applyRecommend then
 * refills all three grids. Each label's text, selected state and tag hold the current choice, and
 * the getters read the tag. initViews must run first, as it creates the views, adapters and loader
 * the other methods use.
 */
package com.calrilin.shangcheng.filter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.HotCarTypesAdapter;
import com.calrilin.shangcheng.adapter.HotTypesAdapter;
import com.calrilin.shangcheng.adapter.RecommendBrandAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.bean.HotRecommend;
import com.calrilin.shangcheng.bean.ProductSearch;
import com.calrilin.shangcheng.widget.GridViewEx;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.http.listener.OnResponseListener;

/**
 * 配件品牌
 */

public class ProductFilterPanel extends BasePanel<Integer> implements View.OnClickListener {

    /**是否查看全部*/
    private TextView carModelTextView, categoryTextView, brandTextView;
    /**
     * Created in initViews. Its callback passes each HotRecommend reply to applyRecommend.
     */
    private ProductApi loader;
    /**
     * Each adapter keeps a selected position. A grid tap sets it, and reset, restore and
     * toggle-off set it back to -1.
     */
    private RecommendBrandAdapter brandAdapter;
    private HotTypesAdapter categoryAdapter;
    private HotCarTypesAdapter carModelAdapter;

    public ProductFilterPanel(Activity activity) {
        super(activity);
    }

    /**
     * Wires the category, brand and car model grids and the look-all, reset and confirm buttons.
     * Every action stores a code in item before notifyPanelListener: 0/1/2 mean look-all for
     * category/brand/car model, 3 reset, 4 confirm, 5 brand picked or dropped, 6 category picked or
     * dropped, 7 car model picked or dropped.
     */
    @Override
    public void initViews() {
        // These labels double as selection state. Text, selected flag and tag are changed together
        // whenever a choice is made, reset or restored.
        carModelTextView = (TextView) findViewById(R.id.carModel_lookAll_tv);
        categoryTextView = (TextView) findViewById(R.id.category_lookAll_tv);
        brandTextView = (TextView) findViewById(R.id.brand_lookAll_tv);

        GridViewEx categoryGrid = (GridViewEx) findViewById(R.id.category_grid);
        categoryAdapter = new HotTypesAdapter(getActivity());
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                HotRecommend.HotTypes category = (HotRecommend.HotTypes) adapterView.getItemAtPosition(position);
                // A null entry at the tapped position is ignored, so nothing is notified.
                if (category != null) {
                    // Tapping the entry that is already selected toggles it off. The label,
                    // highlight and search go back to look-all, recommendations reload, and the
                    // listener reads the cleared id under code 6.
                    if(search != null && category.catdec.equals(search.catName)){
                        resetCategory();
                        search.catName = null;
                        search.catid = null;
                        item = 6;
                        ProductFilterPanel.this.loadData();
                        notifyPanelListener();
                    }else{
                    // A new category pick shows the trimmed description and stores the object in
                    // the tag for getCategoryId. It also highlights the position and creates
                    // search on first use. loadData runs before the listener hears code 6, so the
                    // request is already on its way when the listener reacts.
                    categoryTextView.setText(category.catdec.trim());
                    categoryTextView.setSelected(true);
                    categoryTextView.setTag(category);
                    item = 6;
                    categoryAdapter.setSelectedPosition(position);
                    if (search == null) {
                        search = new ProductSearch();
                    }
                    search.catName = category.catdec;
                    search.catid = category.catid;
                    ProductFilterPanel.this.loadData();
                    notifyPanelListener();
                    }
                }
            }
        });

        GridViewEx brandGrid = (GridViewEx) findViewById(R.id.brand_grid);
        brandAdapter = new RecommendBrandAdapter(getActivity());
        brandGrid.setAdapter(brandAdapter);
        brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //代表热门品牌
                HotRecommend.RecommendBrand brand = (HotRecommend.RecommendBrand) adapterView.getItemAtPosition(position);
                if (brand != null) {
                    // Matching is by display text: a brand whose pubdesc equals search.brandName
                    // counts as already selected. Unlike the category grid, the listener hears
                    // code 5 before loadData runs.
                    if(search != null && brand.pubdesc.equals(search.brandName)){
                        resetBrand();
                        // Both brand fields are cleared, so neither the request nor the next
                        // toggle check still carries this brand.
                        search.brand = null;
                        search.brandName = null;
                        item = 5;
                        notifyPanelListener();
                        ProductFilterPanel.this.loadData();
                    }else{
                    brandTextView.setText(brand.pubdesc.trim());
                    brandTextView.setSelected(true);
                    brandTextView.setTag(brand);
                    brandAdapter.setSelectedPosition(position);
                    item = 5;
                    notifyPanelListener();
                    if (search == null) {
                        search = new ProductSearch();
                    }
                    // search.brand gets the description rather than an id, and brandName gets the
                    // same text that the toggle check above compares against.
                    search.brand = brand.pubdesc;
                    search.brandName = brand.pubdesc;
                    ProductFilterPanel.this.loadData();
                    }
                }
            }
        });

        GridViewEx carModelGrid = (GridViewEx) findViewById(R.id.car_models_grid);
        carModelAdapter = new HotCarTypesAdapter(getActivity());
        carModelGrid.setAdapter(carModelAdapter);
        carModelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                HotRecommend.HotCarTypes carTypes = (HotRecommend.HotCarTypes) adapterView.getItemAtPosition(position);

                if (carTypes != null) {
                    // The car model toggle compares cartypedesc with search.carModelName. Turning
                    // it off nulls carbrand, which holds the car type id.
                    if(search != null && carTypes.cartypedesc.equals(search.carModelName)){
                        resetCarModel();
                        search.carbrand = null;
                        search.carModelName = null;
                        item = 7;
                        notifyPanelListener();
                        ProductFilterPanel.this.loadData();
                    }else{
                    carModelTextView.setText(carTypes.cartypedesc.trim());
                    carModelTextView.setSelected(true);
                    carModelTextView.setTag(carTypes);
                    carModelAdapter.setSelectedPosition(position);
                    item = 7;
                    notifyPanelListener();
                    if (search == null) {
                        search = new ProductSearch();
                    }
                    // carbrand carries the car type id, while carModelName keeps the description
                    // for the toggle test.
                    search.carbrand = carTypes.cartypeid;
                    search.carModelName = carTypes.cartypedesc;
                    ProductFilterPanel.this.loadData();
                    }
                }
            }
        });

        // All five buttons share onClick, which turns the pressed view into an action code.
        findViewById(R.id.brand_lookAll_tv).setOnClickListener(this);
        findViewById(R.id.category_lookAll_tv).setOnClickListener(this);
        findViewById(R.id.carModel_lookAll_tv).setOnClickListener(this);
        findViewById(R.id.reset_btn).setOnClickListener(this);
        findViewById(R.id.yes_btn).setOnClickListener(this);

        loader = new ProductApi();
        loader.setCallback(new OnResponseListener() {
            @Override
            public void onResponse(Request request, Response response) {
                // Only a successful HotRecommend reply reaches applyRecommend; any other reply
                // leaves the grids as they are.
                if (response.isSuccess() && response.data instanceof HotRecommend) {
                    HotRecommend data = response.getData(HotRecommend.class);
                    applyRecommend(data);
                }
            }
        });
    }

    @Override
    public int getViewStubId() {
        return R.id.content_viewStub;
    }

    @Override
    public void loadData() {
        // Every grid pick or drop ends here, so all three grids reload under the updated search.
        // search may still be null, for example before any pick, and is then passed on as null.
        loader.getRecommendedProducts(search);
    }

    /**
     * 获取页面数据<br>
     * 分类 品牌 车型
     */
    private void applyRecommend(HotRecommend data) {
        // A null reply changes nothing. Otherwise the three grids are replaced together from
        // types, stbrands and carTypes.
        if (data != null) {
            categoryAdapter.setItems(data.types);
            brandAdapter.setItems(data.stbrands);
            carModelAdapter.setItems(data.carTypes);
        }
    }

    public void setBrand(String brand) {
        // Each setter writes to search only if it already exists; otherwise the value is dropped.
        // None of them changes a label or reloads.
        if(search != null){
            search.brand = brand;
        }
    }

    public void setCarBrand(String carbrand) {
        // carbrand holds a car type id, the same value the car model grid stores in it.
        if(search != null){
            search.carbrand = carbrand;
        }
    }

    public void setCatId(String catid) {
        // Same null rule as setBrand.
        if(search != null){
            search.catid = catid;
        }
    }

    /**
     * 恢复所选品牌
     *
     * @param brand 品牌名称
     */
    public void restoreBrand(String brand) {
        // A non-empty name updates the label and asks the adapter to select by name. An empty or
        // null name keeps the current text.
        if (!TextUtils.isEmpty(brand)) {
            brandTextView.setText(brand.trim());
            brandAdapter.selectItem(brand);
        }
        // Restoring works by name only. The position highlight and tag are cleared, so after a
        // restore getBrandName returns null while getBrandText returns the name.
        brandTextView.setSelected(true);
        brandAdapter.setSelectedPosition(-1);
        brandTextView.setTag(null);
    }

    /**
     * 重置品牌面板
     */
    public void resetBrand() {
        // Returns the label to look-all and clears both the adapter's name-based selection and its
        // position highlight.
        brandTextView.setText(R.string.look_all);
        brandTextView.setSelected(false);
        brandTextView.setTag(null);
        brandAdapter.selectItem("");
        brandAdapter.setSelectedPosition(-1);
    }

    public void resetCarModel() {
        // Only the position highlight is cleared here, with no name-based selection as in
        // resetBrand and resetCategory.
        carModelTextView.setText(R.string.look_all);
        carModelTextView.setSelected(false);
        carModelTextView.setTag(null);
        carModelAdapter.setSelectedPosition(-1);
    }

    public void resetCategory() {
        categoryTextView.setText(R.string.look_all);
        categoryTextView.setSelected(false);
        categoryTextView.setTag(null);
        categoryAdapter.selectType("");
        categoryAdapter.setSelectedPosition(-1);
    }

    /**
     * 恢复所选配件分类
     *
     * @param category 分类名称
     */
    public void restoreCategory(String category) {
        // Mirrors restoreBrand through selectType. getCategoryId returns null afterwards because
        // the tag is cleared.
        if (!TextUtils.isEmpty(category)) {
            categoryTextView.setText(category.trim());
            categoryAdapter.selectType(category);
        }
        categoryTextView.setSelected(true);
        categoryAdapter.setSelectedPosition(-1);
        categoryTextView.setTag(null);
    }

    /**
     * 恢复所选车型
     *
     * @param carModel 车型
     */
    public void restoreCarModel(String carModel) {
        if (!TextUtils.isEmpty(carModel)) {
            // Only the part after the last '>' is shown: "A>B>C" splits into three parts, and
            // index 2 gives "C". A string without '>' is shown whole, untrimmed.
            final String[] strings = carModel.split(">");
            carModelTextView.setText(strings[strings.length - 1]);
        }
        // Unlike the brand and category restores, no name is passed to the adapter. Only the label
        // text, selected flag, position and tag change.
        carModelTextView.setSelected(true);
        carModelAdapter.setSelectedPosition(-1);
        carModelTextView.setTag(null);
    }

    /**
     * 获取品牌面板中所选品牌文本
     *
     * @return {品牌名称} 查看全部不能返回texts
     */
    public String getBrandText() {
        String text = brandTextView.getText().toString().trim();
        // A label reading 查看全部 or null, in any letter case, gives an empty string. Callers
        // therefore receive either a chosen name or "".
        return !"NULL".equalsIgnoreCase(text) && !"查看全部".equalsIgnoreCase(text) ? text : "";
    }

    /**
     * 获取分类面板中所选分类文本
     *
     * @return {分类名称} 查看全部不能返回texts
     */
    public String getCategoryText() {
        String text = categoryTextView.getText().toString().trim();
        // Same rule as getBrandText for the category label.
        return !"null".equalsIgnoreCase(text) && !"查看全部".equalsIgnoreCase(text) ? text : "";
    }

    /**
     * 获取车型面板中所选车型文本
     *
     * @return {车型全称} 查看全部不能返回texts
     */
    public String getCarModelText() {
        String text = carModelTextView.getText().toString().trim();
        // Same rule again; toString never returns null, so calling equalsIgnoreCase on text is
        // fine.
        return !text.equalsIgnoreCase("NULL") && !"查看全部".equalsIgnoreCase(text) ? text : "";
    }

    /**
     * 获取品牌面板中所选品牌文本
     *
     */
    public String getBrandName() {
        // Reads the tag, not the label, so only a grid pick yields a value. After reset or restore
        // the tag is null and this returns null.
        return brandTextView.getTag() != null ? ((HotRecommend.RecommendBrand) brandTextView.getTag()).pubdesc : null;
    }

    public String getCategoryId() {
        // Returns the catid of the category tag, or null when no grid pick is stored.
        return categoryTextView.getTag() != null ? ((HotRecommend.HotTypes) categoryTextView.getTag()).catid : null;
    }

    /**
     * 获取车型面板中所选车型ID
     *
     */
    public String getCarModelId() {
        // Returns the car type id of the tagged HotCarTypes, with the same null rule as the other
        // tag getters.
        return carModelTextView.getTag() != null ? ((HotRecommend.HotCarTypes) carModelTextView.getTag()).cartypeid : null;
    }

    @Override
    public void onClick(View v) {
        // 记录本次点击的操作类型，再通知监听者
        switch (v.getId()) {
            case R.id.brand_lookAll_tv:
                item = 1;
                break;
            case R.id.category_lookAll_tv:
                item = 0;
                break;
            case R.id.carModel_lookAll_tv:
                item = 2;
                break;
            case R.id.reset_btn:
                // Reset clears all three labels, tags and position highlights before code 3 is
                // sent. The search object is not changed here.
                brandTextView.setText(R.string.look_all);
                brandTextView.setSelected(false);
                categoryTextView.setText(R.string.look_all);
                categoryTextView.setSelected(false);
                carModelTextView.setText(R.string.look_all);
                carModelTextView.setSelected(false);
                brandTextView.setTag(null);
                categoryTextView.setTag(null);
                carModelTextView.setTag(null);
                categoryAdapter.setSelectedPosition(-1);
                carModelAdapter.setSelectedPosition(-1);
                brandAdapter.setSelectedPosition(-1);
                item = 3;
                break;
            case R.id.yes_btn:
                item = 4;
                break;
        }
        // Each of the five registered buttons reaches this call after setting its code.
        notifyPanelListener();
    }
}

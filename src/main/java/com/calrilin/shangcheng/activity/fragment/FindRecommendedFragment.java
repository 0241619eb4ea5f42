/*
 * Shows three grids of hot picks (categories, brands and car models), filled first from a cached
 * HotRecommend and then from a remote request. Both sources go through showRecommend, which fills
 * all three adapters and reveals the scroll view that initViews hid, so the page stays blank until
 * non-null data arrives. Each grid click sends a guest to the login screen. For a logged-in user,
 * it opens the product list with one filter and its display name in the extras.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.LoginActivity;
import com.calrilin.shangcheng.activity.MainActivity;
import com.calrilin.shangcheng.activity.ProductListActivity;
import com.calrilin.shangcheng.adapter.HotCarTypeAdapter;
import com.calrilin.shangcheng.adapter.HotTypeAdapter;
import com.calrilin.shangcheng.adapter.RecommendBrandAdapter2;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.HotRecommend;
import com.calrilin.shangcheng.data.listener.EmptyDataListener;
import com.calrilin.shangcheng.data.loader.RecommendLoader;
import com.calrilin.shangcheng.widget.GridViewEx;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;

/**
 * 热门页
 *
 */
public class FindRecommendedFragment extends BaseAnalyticFragment implements OnResponseListener {

    /**
     * The three adapters are created in initViews and refilled together by showRecommend.
     */
    private HotTypeAdapter hotTypesAdapter;
    private RecommendBrandAdapter2 hotBrandsAdapter;
    private HotCarTypeAdapter hotCarTypesAdapter;

    private ScrollView contentScrollView;

    /**
     * Created in loadData and reused in onResponse to save fresh data.
     */
    private RecommendLoader recommendPresenter;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.find_recommended, container, false);
    }

    @Override
    public void initViews() {
        contentScrollView = (ScrollView) findViewById(R.id.content_scrollView);
        // Kept hidden until showRecommend gets non-null data, so empty grids are never shown.
        contentScrollView.setVisibility(View.INVISIBLE);
        GridViewEx hotEventView = (GridViewEx) findViewById(R.id.hot_event_view);
        hotEventView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent, so it comes from the adapter set below,
                // whichever was set first.
                HotRecommend.HotTypes category = (HotRecommend.HotTypes) parent.getItemAtPosition(position);
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(getActivity(), R.string.please_login);
                } else {
                    // A null item opens nothing.
                    if (category != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra:category", category.catid);
                        bundle.putString("extra:choose_catetory_name", category.catdec);
                        startActivity(ProductListActivity.class, bundle);
                    }
                }
            }
        });
        GridViewEx hotBrandView = (GridViewEx) findViewById(R.id.hot_brand_view);
        hotBrandView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotRecommend.RecommendBrand brand = (HotRecommend.RecommendBrand) parent.getItemAtPosition(position);
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(getActivity(), R.string.please_login);
                } else {
                    if (brand != null) {
                        Bundle bundle = new Bundle();
                        // Both the filter and the shown name use the brand's pubdesc, so brands
                        // are filtered by description rather than by an id.
                        bundle.putString("extra:brand", brand.pubdesc);
                        bundle.putString("extra:choose_brand_name", brand.pubdesc);
                        startActivity(ProductListActivity.class, bundle);
                    }
                }
            }
        });

        GridViewEx hotModelView = (GridViewEx) findViewById(R.id.hot_model_view);
        hotModelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotRecommend.HotCarTypes hotCarTypes = (HotRecommend.HotCarTypes) parent.getItemAtPosition(position);
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(getActivity(), R.string.please_login);
                } else {
                    if (hotCarTypes != null) {
                        Bundle bundle = new Bundle();
                        // Only the model id is sent, with no brand, unlike the drill-down page.
                        bundle.putString("extra:model", hotCarTypes.cartypeid);
                        bundle.putString("extra:choose_carmodel_name", hotCarTypes.cartypedesc);
                        startActivity(ProductListActivity.class, bundle);
                    }
                }
            }
        });

        // The listeners above read items through the parent at click time, so attaching the
        // adapters after them is fine.
        hotCarTypesAdapter = new HotCarTypeAdapter(getActivity());
        hotBrandsAdapter = new RecommendBrandAdapter2(getActivity());
        hotTypesAdapter = new HotTypeAdapter(getActivity());

        hotEventView.setAdapter(hotTypesAdapter);
        hotBrandView.setAdapter(hotBrandsAdapter);
        hotModelView.setAdapter(hotCarTypesAdapter);
    }


    @Override
    public void loadData() {
        //热门缓存数据初始化
        recommendPresenter = new RecommendLoader(getActivity());
        // Cached data takes the same display path as fresh data.
        recommendPresenter.setCallback(new EmptyDataListener<HotRecommend>() {
            @Override
            public void onResult(HotRecommend result) {
                showRecommend(result);
            }
        });
        recommendPresenter.loadObjectAsync();

        //热门远程数据初始化
        ProductApi productApi = new ProductApi();
        productApi.setDialogActivity(MainActivity.class);
        productApi.setCallback(this);
        // The reply arrives in onResponse, which may replace what the cache showed.
        productApi.getHotRecommend();
    }

    private void showRecommend(HotRecommend recommend) {
        // A null result leaves the grids and the hidden scroll view untouched.
        if (recommend != null) {
            hotTypesAdapter.setData(recommend.types);
            hotBrandsAdapter.setData(recommend.stbrands);
            hotCarTypesAdapter.setData(recommend.carTypes);
            contentScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Replies that arrive after the fragment has been detached are dropped, since getActivity
        // may then be null.
        if (isAdded()) {
            if (response.hasMessage()) {
                ToastUtils.show(getActivity(), response.message);
            }

            if (response.isSuccess()) {

                // Other payload types are ignored, and the cached view stays as it was.
                if (response.data instanceof HotRecommend) {
                    HotRecommend recommend = response.getData(HotRecommend.class);
                    // The cache is saved before display so the next loadObjectAsync shows the latest
                    // data.
                    recommendPresenter.saveAsync(recommend);
                    showRecommend(recommend);
                }
            }
        }
    }
}

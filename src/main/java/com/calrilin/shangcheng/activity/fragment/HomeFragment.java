/*
 * Builds the home tab and keeps it in step with a product index that arrives by two paths.
 * initViews asks HomeIndexLoader for a stored index, and pull-to-refresh asks ProductApi for a
 * fresh one with request code 1. onResponse hands that fresh index back to the loader to save.
 * Both paths store the result in productIndex and call updateHomeData, which fills the banner,
 * hot-product grid and hd list adapters and restarts the notice ticker. noticeRotator reposts
 * itself on a WeakHandler and advances noticeIndex through notices; the notice tap reads the same
 * two fields. Taps open detail, web, search, category and message screens, and some of them
 * require login.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.AccessoryBrandActivity;
import com.calrilin.shangcheng.activity.CarModelActivity;
import com.calrilin.shangcheng.activity.CommodityDetailActivity;
import com.calrilin.shangcheng.activity.FoundDetailActivity;
import com.calrilin.shangcheng.activity.HomeCategoryActivity;
import com.calrilin.shangcheng.activity.LoginActivity;
import com.calrilin.shangcheng.activity.MainActivity;
import com.calrilin.shangcheng.activity.MessageCenterActivity;
import com.calrilin.shangcheng.activity.SearchActivity;
import com.calrilin.shangcheng.activity.WarnPartsActivity;
import com.calrilin.shangcheng.activity.WebActivity;
import com.calrilin.shangcheng.adapter.BannerAdapter;
import com.calrilin.shangcheng.adapter.HotProductAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.Banner;
import com.calrilin.shangcheng.bean.FoundContent;
import com.calrilin.shangcheng.bean.ProductHD;
import com.calrilin.shangcheng.bean.ProductHot;
import com.calrilin.shangcheng.bean.ProductIndex;
import com.calrilin.shangcheng.helper.DataFactory;
import com.calrilin.shangcheng.data.listener.EmptyDataListener;
import com.calrilin.shangcheng.data.loader.HomeIndexLoader;
import com.calrilin.shangcheng.utils.WeakHandler;
import com.calrilin.shangcheng.widget.GridViewEx;
import com.calrilin.shangcheng.widget.MainBannerView;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.banner.style.impl.BannerStyle;
import com.quanenix.lib.widget.banner.listener.BannerListener;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab. A header holding the banner carousel, the notice ticker and the hot-product grid sits
 * above a pull-to-refresh list of hd items. The host must be MainActivity, because loadData
 * and onClick cast getActivity() to it.
 */
public class HomeFragment extends BaseAnalyticFragment implements View.OnClickListener, OnResponseListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Starts with the DataFactory.createBanners placeholders. updateHomeData later swaps in
     * productIndex.banners, and the click handler depends on that order.
     */
    private MainBannerView bannerView;

    //通知
    private TextView noticeView;
    /**
     * Holds a copy of productIndex.nots made by updateHomeData. noticeRotator and the notice tap
     * both index it with noticeIndex, so it is cleared and refilled in place rather than replaced.
     */
    private List<FoundContent> notices = new ArrayList<>();

    //消息标识
    private TextView messageMarkView;

    //热卖商品
    private GridViewEx hotProductGrid;
    private HotProductAdapter hotProductAdapter;

    private PullToRefreshListView pullListView;
    private BannerAdapter hdAdapter;

    /**
     * Holds the latest index from either the loader or the network. It is null until the first one
     * arrives, and both the banner click and updateHomeData check for that.
     */
    private ProductIndex productIndex;
    private ProductApi requestHelper;
    private HomeIndexLoader indexLoader;

    /**
     * Position of the notice on screen, where -1 means none and a tap opens nothing. The rotator
     * advances the index before reading it, so its first run shows index 0.
     */
    private int noticeIndex = -1;
    /**
     * Created on the first updateHomeData and then kept, so later loads reuse one handler and can
     * remove the pending rotator from it.
     */
    private WeakHandler noticeTimer;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.home, container, false);
    }

    @Override
    public void initViews() {

        messageMarkView = findViewById(R.id.message_mark_tv);

        indexLoader = new HomeIndexLoader(getActivity());
        // Receives the loaded index and sends it down the same updateHomeData path as a network
        // reply, but does not save it back.
        indexLoader.setCallback(new EmptyDataListener<ProductIndex>() {
            @Override
            public void onResult(ProductIndex result) {
                productIndex = result;
                updateHomeData();
            }
        });
        indexLoader.loadObjectAsync();

        // Inflated with no parent and added to the list as a header further down. Every header
        // child is therefore looked up through headerView rather than through findViewById.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, null);

        //轮播图
        bannerView = (MainBannerView) headerView.findViewById(R.id.banner_pager);
        bannerView.setAutoPlay(true);
        bannerView.setPlayInterval(8000L);
        bannerView.setPageStyle(BannerStyle.class);
        bannerView.setOnItemClickListener(new BannerListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes productIndex.banners, so a tap on the placeholder banners
                // before any index arrives does nothing. A product id takes priority over a URL,
                // and a banner with neither is ignored.
                if (productIndex != null && !CollectionUtils.isEmpty(productIndex.banners)) {
                    Banner banner = productIndex.banners.get(position);
                    if (!TextUtils.isEmpty(banner.prodid)) {
                        CommodityDetailActivity.start(getActivity(), banner);
                    } else if (!TextUtils.isEmpty(banner.url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra:title", banner.getDetailTitle());
                        bundle.putString("extra:url", banner.url);
                        startActivity(WebActivity.class, bundle);
                    }
                }
            }
        });
        bannerView.setData(DataFactory.createBanners());
        bannerView.startPlay();

        noticeView = (TextView) headerView.findViewById(R.id.notice_tv);
        noticeView.setOnClickListener(this);

        hotProductGrid = (GridViewEx) headerView.findViewById(R.id.recycler_view);
        hotProductAdapter = new HotProductAdapter(getActivity());
        // Guests are sent to login with a toast instead of to the detail page. For a logged-in
        // user, the tapped item is read back from the grid's adapter as a ProductHot.
        hotProductGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //是否登录
                if (isAdded()) {
                    if (!App.getInstance().isLoggedIn()) {
                        startActivity(LoginActivity.class);
                        ToastUtils.show(getActivity(), R.string.please_login);
                    } else {
                        ProductHot productHot = (ProductHot) parent.getItemAtPosition(position);
                        if (productHot != null) {
                            CommodityDetailActivity.start(getActivity(), productHot);
                        }
                    }
                }
            }
        });

        pullListView = findViewById(R.id.list_lv);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header occupies position 0. ListView returns null data for a header added
                // without data, so the null check skips taps on the header row.
                ProductHD productHD = (ProductHD) parent.getItemAtPosition(position);
                if (productHD != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra:id", productHD.artid);
                    bundle.putString("extra:title", productHD.topic);
                    startActivity(FoundDetailActivity.class, bundle);
                }
            }
        });
        pullListView.getRefreshableView().addHeaderView(headerView);

        hdAdapter = new BannerAdapter(getActivity());
        pullListView.setAdapter(hdAdapter);
        pullListView.setOnRefreshListener(this);

        //易损件
        headerView.findViewById(R.id.vulnerable_rl).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);

        //配件品牌
        headerView.findViewById(R.id.hot_brand_rl).setOnClickListener(this);
        //车型
        headerView.findViewById(R.id.car_models_rl).setOnClickListener(this);
        //所有
        headerView.findViewById(R.id.all_rl).setOnClickListener(this);
        //联系客服
        findViewById(R.id.conact_image).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The grid gets its adapter here rather than in initViews. Data that updateHomeData pushed
        // into hotProductAdapter earlier still appears once the adapter is attached.
        hotProductGrid.setAdapter(hotProductAdapter);
        // requestHelper exists only after this runs, and onRefresh depends on it.
        requestHelper = new ProductApi();
        //DialogActivity
        requestHelper.setDialogActivity(MainActivity.class);
        requestHelper.setCallback(this);
        // Shows the refreshing state. onResponse ends it with onRefreshComplete whether the
        // request succeeds or fails.
        pullListView.setRefreshing(false);
        // Reads the host's counter at load time; later changes reach the mark through
        // setMessageMark.
        setMessageMark(((MainActivity) getActivity()).unreadMessageCount);
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive after the fragment detaches are ignored, because every case needs the
        // host activity.
        if (!isAdded()) return;
        switch (view.getId()) {
            //易损件
            case R.id.vulnerable_rl: {
                startActivity(WarnPartsActivity.class);
                break;
            }
            //配件品牌
            case R.id.hot_brand_rl: {
                startActivity(AccessoryBrandActivity.class);
                break;
            }
            //车型
            case R.id.car_models_rl: {
                startActivity(CarModelActivity.class);
                break;
            }
            //所有
            case R.id.all_rl: {
                startActivity(HomeCategoryActivity.class);
                break;
            }
            //查询
            case R.id.search_btn: {
                SearchActivity.start(getActivity());
                break;
            }
            case R.id.conact_image: { //联系客服
                // Guests go to login. Otherwise unreadMessageCount is set to 0, the value setMessageMark
                // treats as hiding the mark, before the message center opens.
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(getActivity(), R.string.please_login);
                } else {
                    ((MainActivity) getActivity()).unreadMessageCount = 0;
                    ((MainActivity) getActivity()).refreshFragments();
                    startActivity(MessageCenterActivity.class);
                }
                break;
            }
            case R.id.notice_tv: { //通知
                // The bounds check covers a tap made after updateHomeData has refilled a shorter
                // list but before the rotator has wrapped noticeIndex. For example, index 4 with 3
                // new notices opens nothing.
                if (noticeIndex != -1 && noticeIndex < notices.size()) {
                    FoundContent foundContent = notices.get(noticeIndex);
                    if (foundContent != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra:id", foundContent.artid);
                        bundle.putString("extra:title", foundContent.topic);
                        startActivity(FoundDetailActivity.class, bundle);
                    }
                }
                break;
            }
        }
    }

    private void updateHomeData() {
        // Returns early if no index exists yet or the fragment has detached, so late loader or
        // network callbacks leave the views alone.
        if (productIndex == null || !isAdded()) return;

        // Play is stopped, the banners are replaced, and play starts again using the interval and
        // style set in initViews.
        bannerView.stopPlay();
        bannerView.setData(productIndex.banners);
        bannerView.startPlay();

        hotProductAdapter.setData(productIndex.hots);
        hdAdapter.setData(productIndex.hd);

        if (noticeTimer == null) noticeTimer = new WeakHandler();
        // The list is cleared before either branch runs. If a load brings no notices, the rotator
        // still pending from an earlier load finds the list empty, hides the ticker and stops
        // rescheduling.
        notices.clear();

        // With notices, rotation starts at once, in place of the one an earlier load started. With
        // none, the index resets and placeholder text is shown.
        if (!CollectionUtils.isEmpty(productIndex.nots)) {
            notices.addAll(productIndex.nots);
            // Removing the pending rotator first keeps a single chain. Without it, each load would
            // add another chain and the notice text would change more often.
            noticeTimer.removeCallbacks(noticeRotator);
            noticeTimer.post(noticeRotator);
        } else {
            noticeIndex = -1;
            noticeView.setText(getString(R.string.no_content_notice));
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (isAdded()) {
            // Ends the pull-to-refresh state before the error check, so it also stops on failure.
            // An error only shows the server message and keeps the current data.
            pullListView.onRefreshComplete();
            if (response.isError()) {
                ToastUtils.show(getActivity(), response.message);
            } else {
                // Code 1 is the code onRefresh sets, and other codes do nothing. The instanceof
                // check skips a reply whose payload is not a ProductIndex.
                switch (request.requestCode) {
                    case 1: {
                        if (response.data instanceof ProductIndex) {
                            productIndex = response.getData(ProductIndex.class);
                            // Saved through indexLoader, the same loader initViews reads from,
                            // before being shown.
                            indexLoader.saveAsync(productIndex);
                            updateHomeData();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reschedules itself every 1000*60/8 = 7500 ms while notices exist. noticeIndex wraps around,
     * so with 3 notices it goes -1, 0, 1, 2, 0. The next run is posted before the text changes,
     * and topic is rendered as HTML. The animation is only started while the fragment is added,
     * but the text changes either way. With no notices the runnable hides the ticker and posts
     * nothing, which ends the chain.
     */
    private Runnable noticeRotator = new Runnable() {
        @Override
        public void run() {
            if (!CollectionUtils.isEmpty(notices)) {
                noticeTimer.postDelayed(noticeRotator, 1000 * 60 / 8);
                if (noticeIndex + 1 >= notices.size()) {
                    noticeIndex = 0;
                } else {
                    noticeIndex++;
                }
                noticeView.setText(Html.fromHtml(notices.get(noticeIndex).topic));
                if (isAdded()) {
                    noticeView.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.main_loop_animation);
                    noticeView.startAnimation(animation);
                }
            } else {
                noticeView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * May run before initViews has bound the view, hence the null check. Only exactly 0 hides the
     * mark, and INVISIBLE keeps its space. For example, 3 shows the mark and 0 hides it.
     */
    public void setMessageMark(int unreadCount) {
        if (messageMarkView != null) {
            messageMarkView.setVisibility(unreadCount == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Sets request code 1 on requestHelper and asks for the product index again. The reply arrives
     * in onResponse. loadData must have run first.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        requestHelper.setRequestCode(1);
        requestHelper.getProductIndex();
    }

}

/*
 * Shows one product and lets the user choose a quantity, add the product to the cart, buy it at
 * once, share it, or open a sliding comment layer. loadData requests the product named by the
 * DetailItem that start passes in. When the response arrives, refreshProduct fills the views and
 * shows the content and the bottom bar, which stay hidden until then. The quantity is kept in
 * product.number and matched to the text field by a watcher, which the +/- buttons and both order
 * buttons read or write. Comment pages are fetched when asked for, gathered in comments and
 * tracked by page, and both the back key and the finish action close the comment layer before
 * leaving the screen.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CommodityCommentAdapter;
import com.calrilin.shangcheng.adapter.CommodityDetailAdapter;
import com.calrilin.shangcheng.api.CartApi;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.calrilin.shangcheng.bean.CommodityComment;
import com.calrilin.shangcheng.bean.CommodityCommentList;
import com.calrilin.shangcheng.bean.ProductDetailBean;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.calrilin.shangcheng.cart.ShopCarCache;
import com.calrilin.shangcheng.helper.ArticleDetailLoader;
import com.calrilin.shangcheng.model.DetailItem;
import com.calrilin.shangcheng.widget.ListViewEx;
import com.calrilin.shangcheng.widget.MainBannerView;
import com.calrilin.shangcheng.widget.ProgressWebView;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.banner.style.item.BannerItemStyle;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Product detail screen. One callback receives results from both the cart and product requests,
 * and onResponse tells them apart by the type of the response data.
 */
public class CommodityDetailActivity extends BaseAnalyticFragmentActivity implements View.OnClickListener, OnResponseListener {
    
    private TextView nameView;
    private TextView priceView;
    private EditText numberEdit;
    private TextView descView;
    private ScrollView scrollView;
    private MainBannerView bannerView;
    private ProgressWebView webView;
    /**
     * Sends the cart requests: addToCart under request code 2 from the add-to-cart button, and
     * updateCartNum from the buy button. Both report back to onResponse.
     */
    private CartApi purchaseHelper;
    private View bottomView;
    private TextView cartCountView;
    private TextView titleView;
    private TextView noCommentView;
    private LinearLayout firstCommentView;
    private RatingBar ratingBar;
    private TextView commentNameView;
    private TextView commentContentView;
    private TextView commentNumView;
    private LinearLayout commentLayout;
    private PullToRefreshListView commentListView;
    private CommodityCommentAdapter commentAdapter;
    /**
     * Next comment page to request, starting at 1. onResponse advances it after each comment page
     * arrives, and the pull-to-refresh listener and the comment opener reset it to 1.
     */
    private int page = 1;
    /**
     * Comments gathered across pages. A page-1 response clears it first. Whether it is empty
     * decides if opening the comment layer fetches comments again.
     */
    private List<CommodityComment> comments = new ArrayList<>();
    private boolean isLoading = false;
    private CommodityDetailAdapter infoAdapter;
    private ProductApi productLoader;
    
    /**
     * Null until the product detail response arrives. Most handlers read its fields, and the
     * quantity watcher writes its number.
     */
    private ProductDetailBean product;
    
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.commodity_detail);
    }
    
    @Override
    public void initViews() {
        descView = (TextView) findViewById(R.id.itemDesc_tv);
        ListViewEx commodityInfoList = (ListViewEx) findViewById(R.id.commodity_info_list);
        cartCountView = (TextView) findViewById(R.id.number_tv);
        numberEdit = (EditText) findViewById(R.id.sales_number_et);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s. Empty text counts as 1, and the value is clamped
                // to 1..9999: "0" gives 1 and "12345" gives 9999. A value over 9999 is written
                // back as 9999, so the field and the buttons that read it keep to the cap; other
                // text is left as typed.
                String num = numberEdit.getText().toString();
                try {
                    product.number = TextUtils.isEmpty(num) ? 1 : Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    // The field takes digits only, so this is a number too long for an int.
                    product.number = Integer.MAX_VALUE;
                }
                if (product.number < 1) {
                    product.number = 1;
                } else if (product.number > 9999) {
                    product.number = 9999;
                    // This setText fires onTextChanged again, but the new text 9999 is in range,
                    // so that nested call changes nothing and the recursion stops there.
                    numberEdit.setText(String.valueOf(product.number));
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        scrollView = (ScrollView) findViewById(R.id.content_scrollView);
        webView = (ProgressWebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.title_tv);
        
        bottomView = findViewById(R.id.bottom_rl);
        nameView = (TextView) findViewById(R.id.name_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        bannerView = (MainBannerView) findViewById(R.id.banner_pager);
        bannerView.setAutoPlay(true);
        bannerView.setItemStyle(BannerItemStyle.class);
        
        commentNumView = (TextView) findViewById(R.id.comment_num_tv);
        // Shows a count of 0 until refreshProduct writes product.evalutols into it.
        commentNumView.setText(getString(R.string.goods_comment_num, 0));
        findViewById(R.id.comment_header_ll).setOnClickListener(this);
        
        noCommentView = (TextView) findViewById(R.id.no_comment_tv);
        firstCommentView = (LinearLayout) findViewById(R.id.first_comment_view);
        firstCommentView.setOnClickListener(this);
        // Stays hidden until a product with a first comment arrives.
        firstCommentView.setVisibility(View.GONE);
        
        ratingBar = (RatingBar) firstCommentView.findViewById(R.id.rating_rb);
        commentNameView = (TextView) firstCommentView.findViewById(R.id.name_tv);
        commentContentView = (TextView) firstCommentView.findViewById(R.id.content_tv);
        
        commentLayout = (LinearLayout) findViewById(R.id.comment_ll);
        commentListView = (PullToRefreshListView) findViewById(R.id.comment_lv);
        // A pull on the comment list reloads comments from page 1.
        commentListView.setOnRefreshListener(refreshListener);
        commentAdapter = new CommodityCommentAdapter(this);
        commentListView.setAdapter(commentAdapter);
        
        
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.join_car_btn).setOnClickListener(this);
        findViewById(R.id.car_btn).setOnClickListener(this);
        findViewById(R.id.buy_btn).setOnClickListener(this);
        findViewById(R.id.number_add).setOnClickListener(this);
        findViewById(R.id.number_desc).setOnClickListener(this);
        findViewById(R.id.contact_customer_btn).setOnClickListener(this);
        
        infoAdapter = new CommodityDetailAdapter(this);
        commodityInfoList.setAdapter(infoAdapter);
    }
    
    @Override
    public void loadData() {
        // The content and the bottom bar stay invisible until refreshProduct has a product to
        // show, so no half-filled screen appears and the bottom buttons take no touches before
        // product is set.
        scrollView.setVisibility(View.INVISIBLE);
        purchaseHelper = new CartApi();
        purchaseHelper.setCallback(this);
        
        bottomView.setVisibility(View.INVISIBLE);
        productLoader = new ProductApi();
        productLoader.setDialogActivity(getClass());
        productLoader.setCallback(this);
        
        Bundle bundle = getIntent().getExtras();
        // Without this extra, or with a null item, no request is sent and the screen stays hidden.
        if (bundle != null && bundle.containsKey("extra:key")) {
            DetailItem item = (DetailItem) bundle.getSerializable("extra:key");
            if (item != null) {
                productLoader.getProductDetail(item.getDetailId());
                if (!TextUtils.isEmpty(item.getDetailTitle())) {
                    titleView.setText(item.getDetailTitle().trim());
                }
            }
        }
        // Draws the cart badge at once from the app's current cart count, by the same path a
        // broadcast with action 7 takes.
        onBroadcast(7, null);
    }
    
    private void refreshProduct() {
        // Does nothing while product is null, so a broadcast with action 1 that comes before the
        // detail response has no effect.
        if (product != null) {
            scrollView.setVisibility(View.VISIBLE);
            
            nameView.setText(product.name);
            String price = String.format(getString(R.string.format_float_money1), product.pricelist);
            // The price appears only for logged-in users. Otherwise fixed text takes its place
            // inside the same money format.
            priceView.setText(String.format(getString(R.string.format_money), App.getInstance().isLoggedIn() ? price : "登录后可见"));
            if (bannerView != null && !CollectionUtils.isEmpty(product.imgs)) {
                // The banner is stopped before the new images are set and restarted afterwards.
                // With no images it keeps whatever it showed before.
                bannerView.stopPlay();
                bannerView.setData(product.imgs);
                bannerView.startPlay();
            }
            bottomView.setVisibility(View.VISIBLE);
            // Writing the field fires the quantity watcher, which clamps product.number again to
            // 1..9999.
            numberEdit.setText(String.valueOf(product.number));
            
            infoAdapter.setItems(product.infojson);
            
            ArticleDetailLoader.renderArticle(this, webView, product.info);
            // The description line is hidden when the description is empty.
            descView.setVisibility(TextUtils.isEmpty(product.itemedec) ? View.GONE : View.VISIBLE);
            descView.setText(product.itemedec);
            
            commentNumView.setText(getString(R.string.goods_comment_num, product.evalutols));
            // When a first comment exists, it is shown with its rating, author and text. Otherwise
            // the no-comment text takes its place.
            if (product.evalu != null) {
                firstCommentView.setVisibility(View.VISIBLE);
                noCommentView.setVisibility(View.GONE);
                ratingBar.setRating(product.evalu.score);
                commentNameView.setText(product.evalu.username);
                commentContentView.setText(product.evalu.content);
            } else {
                noCommentView.setVisibility(View.VISIBLE);
                firstCommentView.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onBroadcast(int action, Bundle bundle) {
        // Action 7 redraws the cart badge and action 1 redraws the product. Any other action only
        // reaches the base class.
        super.onBroadcast(action, bundle);
        switch (action) {
            case 7: {
                int count = App.getInstance().getCartCount();
                // Counts over 99 collapse to "99+", 1 to 99 show as they are, and 0 or less hides
                // the badge but keeps its space. For example, 150 shows "99+" and 5 shows "5".
                if (count > 99) {
                    cartCountView.setVisibility(View.VISIBLE);
                    cartCountView.setText("99+");
                } else if (count > 0) {
                    cartCountView.setVisibility(View.VISIBLE);
                    cartCountView.setText(String.valueOf(count));
                } else {
                    cartCountView.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 1: {
                refreshProduct();
                break;
            }
        }
    }
    
    /**
     * The item travels as a Serializable under "extra:key", which is the key loadData reads.
     */
    public static void start(Activity activity, DetailItem item) {
        Intent intent = new Intent(activity, CommodityDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra:key", item);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    
    /*
     * 网络请求结果回调
     */
    @Override
    public void onResponse(Request request, Response response) {
        // Runs for every response, not only comment pages, so a pull-to-refresh indicator that is
        // still showing is released whatever the request was.
        commentListView.onRefreshComplete();
        if (response.isError()) {// 失败
            ToastUtils.show(this, response.message);
        } else if (response.data instanceof ProductDetailBean) {
            product = response.getData(ProductDetailBean.class);
            refreshProduct();
        } else if (response.data instanceof ShopCarMain) {
            ShopCarMain data = response.getData(ShopCarMain.class);
            // A null item means there is nothing to order. Otherwise the single item is wrapped in
            // a one-entry map keyed by its shop id. That map, inside a ShopCarCache, and the
            // default address go to ConfirmOrderActivity under the keys its loadData reads.
            if (data.item == null) {
                ToastUtils.show(this, "请选择您要购买的商品");
            } else {
                Bundle bundle = new Bundle();
                if (data.defadd != null) {
                    bundle.putParcelable("extra:addr", data.defadd);
                }
                
                Map<String, List<ShopCar>> shopCarMap = new LinkedHashMap<>();
                List<ShopCar> shopCars = new ArrayList<>();
                shopCars.add(data.item);
                shopCarMap.put(data.item.shopid, shopCars);
                ShopCarCache shopCarCache = new ShopCarCache();
                shopCarCache.setCarMap(shopCarMap);
                bundle.putSerializable("extra:goods", shopCarCache);
                startActivity(ConfirmOrderActivity.class, bundle);
            }
        } else if (response.data instanceof CommodityCommentList) {
            CommodityCommentList list = response.getData(CommodityCommentList.class);
            // A page-1 response replaces the list and later pages are appended. page advances
            // after every comment response, so after the first load it is 2 and load-more asks for
            // page 2 next.
            if (page == 1) {
                comments.clear();
            }
            page++;
            // An empty page detaches load-more, so reaching the bottom stops sending requests. A
            // non-empty page attaches it again.
            if (CollectionUtils.isEmpty(list.items)) {
                commentListView.setOnLastItemVisibleListener(null);
            } else {
                commentListView.setOnLastItemVisibleListener(loadMoreListener);
                comments.addAll(list.items);
            }
            commentAdapter.setItems(comments);
        } else {
            // A successful response whose data matches none of the checked types is sorted by
            // request code. Code 2 is the add-to-cart request: it broadcasts action 6, shows a
            // toast and resets the quantity to 1.
            switch (request.requestCode) {
                case 2: {
                    sendBroadcast(6);
                    ToastUtils.show(this, "添加成功");
                    product.number = 1;
                    numberEdit.setText(String.valueOf(product.number));
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    @Override
    public void actionFinish(View v) {
        // While the comment layer is open, the finish action slides it out and restores the
        // product name as the title instead of leaving the screen.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            titleView.setText(product.name.trim());
            commentLayout.setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.commodity_comment_animation2);
            commentLayout.startAnimation(animation);
        } else {
            super.actionFinish(v);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_btn: {// 购物车
                // Every button here except share and the comment entries first requires a login,
                // and sends the user to LoginActivity when there is none.
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(this, R.string.please_login);
                } else {
                    startActivity(ShopCartActivity.class);
                }
                break;
            }
            case R.id.share_btn: {
                if (product != null) {
                    ShareActivity.start(this, product);
                }
                break;
            }
            case R.id.number_desc: {// 商品数量减少
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(this, R.string.please_login);
                } else if (product != null) {
                    // Decrement floors at 1. Increment is not capped here; the watcher fired by
                    // setText caps product.number and the field at 9999.
                    product.number--;
                    if (product.number < 1) {
                        product.number = 1;
                    }
                    numberEdit.setText(String.valueOf(product.number));
                }
                break;
            }
            case R.id.number_add: {// 商品数量增加
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(this, R.string.please_login);
                } else if (product != null) {
                    product.number++;
                    numberEdit.setText(String.valueOf(product.number));
                }
                break;
            }
            case R.id.comment_header_ll:// 商品评论列表
            case R.id.first_comment_view:// 第一条评论
            {// 当有评论数时才能点击
                // The comment layer opens only when the product has at least one comment. The
                // first page of 10 is requested only if no comments are loaded yet, so opening it
                // again shows the list already fetched.
                if (product.evalutols > 0) {
                    titleView.setText(R.string.goods_comment_num_title);
                    commentLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.commodity_comment_animation);
                    commentLayout.startAnimation(animation);
                    if (CollectionUtils.isEmpty(comments)) {
                        page = 1;
                        productLoader.getProductComments(product.prodid, page, 10);
                    }
                }
                break;
            }
            case R.id.contact_customer_btn: {// 在线联系客服
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(this, R.string.please_login);
                } else {// 要选择客服
                    startActivity(ChooseCustomerServiceActivity.class);
                }
                break;
            }
            case R.id.join_car_btn: {// 加入购物车
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(this, R.string.please_login);
                } else {
                    // Empty text is rejected, then the text is parsed again. The watcher has
                    // already brought anything over 9999 down to 9999; values below 1 are
                    // rejected.
                    if (numberEdit.getText().toString().length() < 1) {
                        ToastUtils.show(this, "请输入商品数量");
                        return;
                    }
                    product.number = Integer.parseInt(numberEdit.getText().toString());
                    if (product.number < 1) {
                        ToastUtils.show(this, "请输入正确的商品数量");
                        return;
                    }
                    // onResponse's request-code branch takes code 2 as the add-to-cart result,
                    // which resets the quantity.
                    purchaseHelper.setRequestCode(2);
                    purchaseHelper.addToCart(product.prodid, product.number);
                }
                break;
            }
            case R.id.buy_btn: {// 直接购买
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(this, R.string.please_login);
                } else {
                    // Same quantity checks as the add-to-cart button: empty text is rejected, then
                    // the parsed value must be at least 1.
                    if (numberEdit.getText().toString().length() < 1) {
                        ToastUtils.show(this, "请输入商品数量");
                        return;
                    }
                    product.number = Integer.parseInt(numberEdit.getText().toString());
                    if (product.number < 1) {
                        ToastUtils.show(this, "请输入正确的商品数量");
                        return;
                    }
                    // Buying goes through updateCartNum; its ShopCarMain response opens the order
                    // confirmation in onResponse.
                    purchaseHelper.updateCartNum(product.prodid, product.number);
                }
                
                break;
            }
            default:
                
                break;
        }
    }
    
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A pull reloads from page 1, so the response clears the gathered comments before
            // adding the fresh page.
            page = 1;
            productLoader.getProductComments(product.prodid, page, 10);
        }
    };
    
    /**
     * Requests the current page, which onResponse already advanced past the last one loaded.
     */
    private PullToRefreshBase.OnLastItemVisibleListener loadMoreListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // If this fires while an earlier page is still pending, the same page can be requested
            // twice, because page only advances when a response arrives.
            productLoader.getProductComments(product.prodid, page, 10);
        }
    };
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open comment layer and consumes the key. Only when the
                // layer is closed does the key reach the base class.
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    titleView.setText(product.name.trim());
                    commentLayout.setVisibility(View.INVISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.commodity_comment_animation2);
                    commentLayout.startAnimation(animation);
                    return true;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}

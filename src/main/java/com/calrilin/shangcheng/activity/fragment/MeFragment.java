/*
 * Shows the signed-in user's avatar and name, four order-count badges and a customer-service
 * unread mark, and opens the matching screen for each tapped entry. loadData creates the OrderApi
 * whose replies come back through onResponse, fetches the counts once and fills the user header.
 * onResume fetches the counts again without the loading indicator once that request exists, and
 * asks RongIMClient for its total unread count. Broadcasts of types 1 and 2 refresh the user
 * header, and destroying the fragment logs out of RongIMClient.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.AddressListActivity;
import com.calrilin.shangcheng.activity.ChooseCustomerServiceActivity;
import com.calrilin.shangcheng.activity.CouponActivity;
import com.calrilin.shangcheng.activity.MeDirectSellActivity;
import com.calrilin.shangcheng.activity.MeWalletActivity;
import com.calrilin.shangcheng.activity.OrderActivity;
import com.calrilin.shangcheng.activity.ProfileActivity;
import com.calrilin.shangcheng.activity.StoreListActivity;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.OrderCount;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.widget.CircleImageView;

import io.rong.imlib.RongIMClient;

public class MeFragment extends BaseAnalyticFragment implements View.OnClickListener, OnResponseListener {
    //头像
    private CircleImageView portraitView;
    //名字
    private TextView nameView;
    //待收货订单数量
    private TextView receivedCountView;
    //待发货订单数量
    private TextView shippedCountView;
    //待支付订单数量
    private TextView pendingPayCountView;
    //已完成订单数量
    private TextView completeCountView;
    /**
     * Null until loadData runs. onResume checks for that, so a resume before loadData skips the
     * count refresh.
     */
    private OrderApi orderCountRequest;
    //消息标识
    private TextView serviceMarkView;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.me, container, false);
    }

    @Override
    public void initViews() {
        serviceMarkView = findViewById(R.id.customer_service_mark_tv);
        completeCountView = findViewById(R.id.orderComplete_num_tv);
        shippedCountView = findViewById(R.id.orderWaitShipped_num_tv);
        receivedCountView = findViewById(R.id.orderReceivedGoods_num_tv);
        pendingPayCountView = findViewById(R.id.orderPendingPay_num_tv);
        nameView = findViewById(R.id.name_tv);
        findViewById(R.id.me_title_layout).setOnClickListener(this);
        portraitView = findViewById(R.id.me_portrait_iv);
        findViewById(R.id.me_wait_execute_txt).setOnClickListener(this);
        findViewById(R.id.me_executing_txt).setOnClickListener(this);
        findViewById(R.id.me_wait_shipped_txt).setOnClickListener(this);
        findViewById(R.id.me_received_goods_txt).setOnClickListener(this);
        findViewById(R.id.me_pending_pay_txt).setOnClickListener(this);
        findViewById(R.id.customer_service_center_tv).setOnClickListener(this);
        findViewById(R.id.me_wallet_tv).setOnClickListener(this);
        findViewById(R.id.invitation_friend_rl).setOnClickListener(this);
        findViewById(R.id.coupon_tv).setOnClickListener(this);
        findViewById(R.id.address_manage_tv).setOnClickListener(this);
        findViewById(R.id.store_search_tv).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Each loadData builds a new request and fetches the counts with its default loading
        // behaviour, then fills the header from the stored user.
        orderCountRequest = new OrderApi();
        orderCountRequest.setCallback(this);
        orderCountRequest.getOrderCount();
        updateUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新订单数量
        if (isAdded() && orderCountRequest != null) {
            // Repeat fetches on resume run without the loading indicator. Their replies still
            // reach onResponse through the callback set in loadData.
            orderCountRequest.setShowLoading(false);
            orderCountRequest.getOrderCount();
        }
        // Runs on every resume. onSuccess casts the result to Integer and passes it to
        // updateUnreadBadge, and an error leaves the mark as it was.
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                updateUnreadBadge((Integer) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            public void updateUnreadBadge(Integer badgeCount) {
                // The reply can arrive after the fragment detaches, so the view is touched only
                // while it is added. Zero or a negative count hides the mark; for example, 0 hides
                // it and 2 shows it.
                if (isAdded()) {
                    serviceMarkView.setVisibility(badgeCount <= 0 ? View.INVISIBLE : View.VISIBLE);
                }

            }
        });
    }

    private void updateUserInfo() {
        // With no current user, the avatar and name keep whatever they last showed. An empty
        // nickname falls back to the mobile number.
        User user = App.getInstance().getCurrentUser();
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.portrait, portraitView, ImageOptions.avatarOptions());
            nameView.setText(TextUtils.isEmpty(user.nickname) ? user.mobile : user.nickname);
        }
    }

    @Override
    public void onBroadcast(int type, Bundle data) {
        super.onBroadcast(type, data);
        // Types 1 and 2 share one branch that re-reads the current user; any other type gets only
        // the base handling.
        switch (type) {
            case 1:
            case 2: {
                updateUserInfo();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The five order entries open OrderActivity with an int from 0 to 4, one per order state
        // as labelled. The other entries start their screen with no extras.
        switch (view.getId()) {
            case R.id.me_title_layout: //头像
                startActivity(ProfileActivity.class);
                break;
            case R.id.me_wait_execute_txt: { //全部订单
                OrderActivity.start(getActivity(), 0);
                break;
            }
            case R.id.me_executing_txt: { //执行中
                OrderActivity.start(getActivity(), 1);
                break;
            }
            case R.id.me_pending_pay_txt: { //待支付
                OrderActivity.start(getActivity(), 2);
                break;
            }
            case R.id.me_wait_shipped_txt: { //待发货
                OrderActivity.start(getActivity(), 3);
                break;
            }
            case R.id.me_received_goods_txt: { //待收货
                OrderActivity.start(getActivity(), 4);
                break;
            }
            case R.id.customer_service_center_tv: //客服中心
                startActivity(ChooseCustomerServiceActivity.class);
                break;
            case R.id.me_wallet_tv: //我的钱包
                startActivity(MeWalletActivity.class);
                break;
            case R.id.coupon_tv: { //优惠券
                startActivity(CouponActivity.class);
                break;
            }
            case R.id.store_search_tv: { //门店
                startActivity(StoreListActivity.class);
                break;
            }
            case R.id.invitation_friend_rl: { //邀请朋友
                startActivity(MeDirectSellActivity.class);
                break;
            }
            case R.id.address_manage_tv: //地址管理
                startActivity(AddressListActivity.class);
                break;
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Only successful replies carrying an OrderCount are applied, and failures leave the
        // badges at their last values. Each badge's text is set even when the badge is hidden. For
        // example, untake 2 with unsend 0 shows "2" on the received badge and hides the shipped
        // badge.
        if (response.isSuccess() && response.data instanceof OrderCount) {
            OrderCount orderCount = response.getData(OrderCount.class);
            receivedCountView.setVisibility(orderCount.untake == 0 ? View.INVISIBLE : View.VISIBLE);
            receivedCountView.setText(String.valueOf(orderCount.untake));
            shippedCountView.setVisibility(orderCount.unsend == 0 ? View.INVISIBLE : View.VISIBLE);
            shippedCountView.setText(String.valueOf(orderCount.unsend));
            pendingPayCountView.setVisibility(orderCount.unpay == 0 ? View.INVISIBLE : View.VISIBLE);
            pendingPayCountView.setText(String.valueOf(orderCount.unpay));
            completeCountView.setVisibility(orderCount.finish == 0 ? View.INVISIBLE : View.VISIBLE);
            completeCountView.setText(String.valueOf(orderCount.finish));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs out of RongIMClient after the base teardown, so the IM session ends when this
        // fragment is destroyed.
        RongIMClient.getInstance().logout();
    }
}

/*
 * Shows the wallet balance in a list header above the wallet's record items, loaded ten at a time
 * from UserApi into a pull-to-refresh list. A pull sets page to 1 and requests it, and reaching
 * the last row requests the current page. Every result comes back to onResponse. That method
 * resets the balance and the list on page 1, appends the items, advances page, and stops scroll
 * loading once a page comes back empty. The page counter and walletItems are shared across these
 * callbacks.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.WalletAdapter;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.WalletItem;
import com.calrilin.shangcheng.bean.WalletResult;
import com.calrilin.shangcheng.utils.TextUtil;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */
public class MeWalletActivity extends BaseAnalyticActivity implements OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;
    private TextView emptyView;
    private WalletAdapter adapter;
    private UserApi walletRequest;
    /**
     * Next page to request. It is 0 until onRefresh sets it to 1, and each successful WalletResult
     * adds 1. Example: a refresh plus two scroll loads leaves it at 4.
     */
    private int page;
    private TextView moneyTv;
    private View headerView;

    /**
     * Rows from every page received since the last page-1 response; the adapter is handed the
     * whole list each time.
     */
    private List<WalletItem> walletItems=new ArrayList<>();

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.me_wallet);
    }

    @Override
    public void initViews() {

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        // Stays hidden until the first successful result, which makes it visible in onResponse.
        listView.setVisibility(View.INVISIBLE);
        emptyView = (TextView) findViewById(R.id.no_content_tv);

        adapter = new WalletAdapter(this);
        listView.setAdapter(adapter);

        // Inflated with no parent and added as a list header, so the balance and recharge button
        // scroll with the records.
        headerView = getLayoutInflater().inflate(R.layout.me_wallet_header,null);
        moneyTv = (TextView) headerView.findViewById(R.id.money_tv);
        headerView.findViewById(R.id.recharge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RechargeActivity.class);
            }
        });
        listView.getRefreshableView().addHeaderView(headerView);

    }

    @Override
    public void loadData() {
        // Created here rather than in initViews, so the refresh and last-item callbacks depend on
        // loadData having run.
        walletRequest = new UserApi();
        walletRequest.setCallback(this);

        listView.setRefreshing(false);

    }

    @Override
    public void onBroadcast(int broadcast, Bundle bundle) {
        super.onBroadcast(broadcast, bundle);
        switch (broadcast) {
            // Broadcast 18 puts the list back into its refreshing state, as at start-up; other
            // values only reach the base class.
            case 18:
                listView.setRefreshing(false);
                break;
            default:break;
        }
    }

    @Override
    public void onLastItemVisible() {
        // Sends page as it stands, because onResponse already moved it past the page last
        // received.
        walletRequest.loadWallet(page,10);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        walletRequest.loadWallet(page,10);
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Called before any checks, so the refresh indicator stops on errors and on unexpected
        // data as well.
        listView.onRefreshComplete();

        if (response.isError()) {
            // On error, page and walletItems are left unchanged, so the next request asks for the
            // same page again.
            ToastUtils.show(this, response.message);
        } else if (response.data instanceof WalletResult) {
            WalletResult walletResult = response.getData(WalletResult.class);

            // page still holds the number just loaded at this point, because the increment comes
            // after. Only a refresh response reaches this branch.
            if(page==1){
                // A null wallet leaves the previous balance text showing.
                if(null!=walletResult.wallet)
                    moneyTv.setText(TextUtil.formatMoney(getApplicationContext(),walletResult.wallet.xjamount));
                walletItems.clear();
            }
            page++;

            // An empty page detaches the last-item listener, so scrolling to the end stops sending
            // requests until a non-empty response attaches it again.
            if (CollectionUtils.isEmpty(walletResult.items))
                listView.setOnLastItemVisibleListener(null);
            else {
                listView.setOnLastItemVisibleListener(this);
                walletItems.addAll(walletResult.items);
            }

            // Tests the accumulated list, not this page. An empty later page therefore keeps the
            // earlier rows and the empty view hidden.
            if(CollectionUtils.isEmpty(walletItems)){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.INVISIBLE);
            }
            adapter.setData(walletItems);
            // The first successful response reveals the list that initViews hid.
            listView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows the user's coupons in a paged pull-to-refresh list. When opened through start, tapping a
 * coupon returns it to the calling fragment. Pulling to refresh resets to page 1, and reaching the
 * last row asks for the next page of 10. Each CouponList reply clears the list when it holds page
 * 1, appends the items, advances page and toggles the empty hint. An empty page detaches the
 * last-row listener so loading stops until a refresh brings results again.
 */
package com.calrilin.shangcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CouponAdapter;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.CouponBean;
import com.calrilin.shangcheng.bean.CouponList;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseAnalyticActivity implements OnResponseListener,
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
    private CouponAdapter couponAdapter;
    /**
     * The next page to request, counted from 1. It advances after every successful coupon reply,
     * including empty ones.
     */
    private int page = 1;
    private UserApi presenter;
    private PullToRefreshListView listView;
    /**
     * Accumulates rows across pages; the adapter is handed this same list after each reply.
     */
    private List<CouponBean> coupons = new ArrayList<CouponBean>();
    private TextView emptyTv;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.coupon);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        emptyTv = (TextView) findViewById(R.id.no_content_tv);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        couponAdapter = new CouponAdapter(this);
        listView.setAdapter(couponAdapter);
    }

    @Override
    public void loadData() {
        presenter = new UserApi();
        presenter.setCallback(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Item clicks are wired only when "extra:isChoose" is true; in plain viewing mode rows
            // do nothing here.
            if (extras.containsKey("extra:isChoose")) {
                if (extras.getBoolean("extra:isChoose")) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The coupon is taken from the list view itself and returned as the
                            // parcelable "data" with RESULT_OK; a null item is ignored and the
                            // screen stays open.
                            CouponBean couponBean = (CouponBean) parent.getItemAtPosition(position);
                            if (couponBean != null) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("data", couponBean);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }
            }
        }
        // Puts the list into its refreshing state; onRefresh is the only place in this class that
        // asks for page 1.
        listView.setRefreshing(false);
    }

    /**
     * Opens in chooser mode; the result goes to the fragment's onActivityResult under the given
     * request code.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CouponActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("extra:isChoose", true);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, requestCode);
    }

    // =============================================================
    // OnResponseListener
    // =============================================================
    @Override
    public void onResponse(Request request, Response response) {
        // The refresh indicator is stopped first, so it also ends when the reply is an error.
        listView.onRefreshComplete();
        if (response.isError()) {
            ToastUtils.show(this, response.message);
        } else if (response.data instanceof CouponList) {
            CouponList couponList = response.getData(CouponList.class);
            // Trace: refresh sets page 1; the reply clears the old rows, adds 10 and page becomes
            // 2; scrolling to the bottom loads page 2, which is appended, and page becomes 3.
            if (page == 1) {
                coupons.clear();
            }
            page++;
            // An empty page removes the last-row listener so scrolling no longer fires requests; a
            // later non-empty reply re-attaches it.
            if (CollectionUtils.isEmpty(couponList.items)) {
                listView.setOnLastItemVisibleListener(null);
            } else {
                listView.setOnLastItemVisibleListener(this);
                coupons.addAll(couponList.items);
            }
            // The hint depends on the accumulated list, so an empty later page still shows earlier
            // coupons without the hint.
            if (CollectionUtils.isEmpty(coupons)) {
                emptyTv.setVisibility(View.VISIBLE);
            } else {
                emptyTv.setVisibility(View.INVISIBLE);
            }
            couponAdapter.setData(coupons);
        }
    }

    // =============================================================
    // OnLastItemVisibleListener
    // =============================================================
    @Override
    public void onLastItemVisible() {
        // Uses the current page, already advanced by the previous reply.
        presenter.loadCoupons(page, 10);
    }

    // =============================================================
    // OnRefreshListener<ListView>
    // =============================================================
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting before the request makes the reply clear the old rows.
        page = 1;
        presenter.loadCoupons(page, 10);
    }
}

/*
 * Lists the user's addresses with pull-to-refresh and lets the user edit one, mark one as default,
 * or add a new one. In choose mode, set by startChoose, tapping a row returns that address to the
 * caller and closes the screen. All server calls go through one AddressApi, and the request code
 * set before each call tells onResponse how to handle the reply: 1 loads the list and 2 sets the
 * default. addresses is the list given to the adapter, and adapter positions index into it.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.AddressAdapter;
import com.calrilin.shangcheng.api.AddressApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.AddressList;
import com.calrilin.shangcheng.bean.AddressModels;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity  extends BaseAnalyticActivity implements View.OnClickListener, AddressAdapter.CheckClickListener, AddressAdapter.EditClickListener, OnResponseListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView listView;
    private TextView emptyView;

    private AddressAdapter adapter;
    private AddressApi addressPresenter;

    private List<AddressModels> addresses = new ArrayList<>();
    /**
     * Row chosen in onCheckClick. It is read when the set-default reply arrives, to mark that row
     * locally.
     */
    private int defaultIndex;
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.address_list);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.no_content_tv);
        listView.setOnRefreshListener(this);
        adapter = new AddressAdapter(this);
        listView.setAdapter(adapter);
        adapter.setEditListener(this);
        adapter.setCheckListener(this);
        findViewById(R.id.add_tv).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Created here, so broadcasts and refreshes depend on loadData having run first.
        addressPresenter = new AddressApi();
        addressPresenter.setCallback(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("extra:isChoose")
                && bundle.getBoolean("extra:isChoose")) {
            // The item click listener is only set in choose mode, so normal mode has no row click
            // action.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AddressModels address = (AddressModels) parent.getItemAtPosition(position);
                    if (address != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", address);
                        intent.putExtras(bundle);
                        // The caller receives RESULT_OK with the address as a Parcelable under the
                        // key "data".
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
        listView.setRefreshing(false);
    }

    @Override
    public void onBroadcast(int key, Bundle bundle) {
        super.onBroadcast(key, bundle);
        switch (key) {
            case 10:
            case 11:
            case 12:
                // Keys 10, 11 and 12 all re-request the full list with request code 1.
                addressPresenter.setRequestCode(1);
                addressPresenter.getAddressList();
                break;
        }
    }

    /**
     * Opens this screen in choose mode. The picked address comes back to the caller with the given
     * requestCode.
     */
    public static void startChoose(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra:isChoose", true);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_tv:
                startActivity(NewAddAddressActivity.class);
                break;
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Ends the pull-to-refresh state for every reply, including failures and set-default
        // replies.
        listView.onRefreshComplete();
        if (response.hasMessage()) {
            ToastUtils.show(this, response.message);
        }
        if (response.isSuccess()) {
            switch (request.requestCode) {
                case 1:
                    if (response.data instanceof AddressList) {
                        AddressList addressList = response.getData(AddressList.class);
                        // The old rows are cleared first. If items is null, addresses stays empty
                        // and the empty view is shown.
                        addresses.clear();
                        if (addressList.items != null) {
                            addresses.addAll(addressList.items);
                        }
                        if (CollectionUtils.isEmpty(addressList.items)) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.INVISIBLE);
                        }
                        adapter.setItems(addresses);
                    }
                    break;
                case 2:
                    if (response.data instanceof String) {
                        ToastUtils.show(this, "设置成功");
                        // Updates the flags locally instead of reloading. For example, with
                        // defaultIndex 2 in four rows, row 2 gets 1 and rows 0, 1 and 3 get 0.
                        for (int i = 0; i < addresses.size(); i++) {
                            if (i == defaultIndex) {
                                addresses.get(i).defaultflag = 1;
                            } else {
                                addresses.get(i).defaultflag = 0;
                            }
                        }

                        adapter.setItems(addresses);
                    }
                    break;
            }
        }
    }

    @Override
    public void onEditClick(int position) {
        // position indexes addresses, the same list that the adapter shows.
        EditAddrActivity.start(this, addresses.get(position));
    }

    @Override
    public void onCheckClick(int position) {
        // Stored before the request so the reply handler knows which row became the default.
        defaultIndex = position;
        addressPresenter.setRequestCode(2);
        addressPresenter.setDefaultAddress(addresses.get(position).addrid);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        addressPresenter.setRequestCode(1);
        addressPresenter.getAddressList();
    }
}

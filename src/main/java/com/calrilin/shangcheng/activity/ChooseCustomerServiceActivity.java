/*
 * Lets the user choose a customer-service contact, either by dialing the listed phone numbers or
 * by opening a RongCloud chat with one staff member. loadData starts two independent async loads:
 * the service info from UserApi, answered in onResponse, and the local RongIM conversation list.
 * Each result calls updateViews, which waits until serviceInfo exists and then flags staff who
 * have unread conversations. This makes the outcome the same whichever of the two loads finishes
 * first. Clicking a staff row clears that row's unread mark and hands the chat opening to
 * RongConnector.
 */
package com.calrilin.shangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.bean.CustomerService;
import com.calrilin.shangcheng.bean.CustomerServiceBean;
import com.calrilin.shangcheng.helper.RongConnector;
import com.calrilin.shangcheng.widget.ListViewEx;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @说明：从联系客服中选择一个客服
 */
public class ChooseCustomerServiceActivity extends BaseActivity implements OnResponseListener {
    /**
     * Filled from customerServices in updateViews and again after each row click.
     */
    private CustomerServiceAdapter adapter;
    private CustomerServiceBean serviceInfo;
    private TextView mobileView;
    private TextView telView;
    private ScrollView scrollView;
    /**
     * Filled by the conversation-list callback and read in updateViews to find staff with unread
     * messages.
     */
    private List<Conversation> conversations = new ArrayList<>();
    /**
     * Holds the same CustomerService objects as serviceInfo.kflist, so clearing a flag through a
     * row click also changes the object inside serviceInfo.
     */
    private List<CustomerService> customerServices = new ArrayList<>();

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.choose_customer_service);
    }

    @Override
    public void initViews() {
        mobileView = (TextView) findViewById(R.id.mobile_phone_tv);
        mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number becomes available only after the API response. Until then a tap does
                // nothing.
                if (serviceInfo == null) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the call is not
                // placed.
                Uri data = Uri.parse("tel:" + serviceInfo.phone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        telView = (TextView) findViewById(R.id.tel_tv);
        telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceInfo == null) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + serviceInfo.tel);
                intent.setData(data);
                startActivity(intent);
            }
        });

        ListViewEx contentList = (ListViewEx) findViewById(R.id.content_list);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is written back at the same index, so the adapter and customerServices
                // must list the rows in the same order.
                CustomerService partner = (CustomerService) parent.getItemAtPosition(position);
                if (partner == null) {
                    return;
                }

                // The mark is cleared before the chat opens, so it disappears whether or not the
                // connection succeeds.
                partner.isUnread = false;
                customerServices.set(position, partner);

                adapter.setData(customerServices);

                RongConnector connector = new RongConnector(ChooseCustomerServiceActivity.this);
                // Both outcomes only dismiss the progress indicator.
                connector.setListener(new RongConnector.ConnectListener() {
                    @Override
                    public void onConnected(String targetId) {
                        hideProgress();
                    }

                    @Override
                    public void onConnectFailed() {
                        hideProgress();
                    }
                });
                connector.openChat(partner.id, partner.name);
            }
        });

        adapter = new CustomerServiceAdapter(this);
        contentList.setAdapter(adapter);

        scrollView = (ScrollView) findViewById(R.id.content_scrollView);
        // Stays hidden until updateViews has service info to show, so the numbers never appear
        // empty.
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        UserApi userApi = new UserApi();
        userApi.setCallback(this);
        userApi.loadCustomerService();

        // An empty list or an error leaves conversations as it was; an empty list does not trigger
        // updateViews.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {
                if (CollectionUtils.isEmpty(conversationList)) {
                    return;
                }

                conversations.clear();
                conversations.addAll(conversationList);
                updateViews();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onResponse(Request request, Response response) {
        // An error response shows its message and leaves serviceInfo null, so later updateViews
        // calls keep returning early.
        if (response.isError()) {
            ToastUtils.show(this, response.message);
            return;
        }

        // Responses carrying any other data type are ignored.
        if (response.data instanceof CustomerServiceBean) {
            serviceInfo = response.getData(CustomerServiceBean.class);
            updateViews();
        }
    }

    /**
     * Runs only once serviceInfo is set; a call from the conversation list before then returns
     * early.
     */
    private void updateViews() {
        if (serviceInfo == null) {
            return;
        }

        // Only conversations with at least one unread message count. For conversations A with 2
        // unread and B with 0, against staff ids a, b and c, only a is flagged, because ids are
        // compared ignoring case.
        if (!CollectionUtils.isEmpty(conversations)) {
            for (Conversation conversation : conversations) {
                if (conversation.getUnreadMessageCount() <= 0) {
                    continue;
                }

                for (CustomerService item : serviceInfo.kflist) {
                    if (conversation.getTargetId().equalsIgnoreCase(item.id)) {
                        // Flags are only ever set here, never cleared, so a rerun after the
                        // conversation list arrives can only add marks.
                        item.isUnread = true;
                    }

                }
            }
        }
        scrollView.setVisibility(View.VISIBLE);

        mobileView.setText(serviceInfo.phone);
        telView.setText(serviceInfo.tel);

        // customerServices is rebuilt from kflist on each run, replacing the rows shown before.
        customerServices.clear();
        customerServices.addAll(serviceInfo.kflist);
        adapter.setData(customerServices);
    }

    private class CustomerServiceAdapter extends BaseListAdapter<CustomerService> {
        public CustomerServiceAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CustomerServiceViewHolder holder;
            if (convertView == null) {
                // Inflating with a null parent ignores the item root's layout parameters from XML.
                convertView = inflater.inflate(R.layout.choose_customer_service_item, null);
                holder = new CustomerServiceViewHolder();
                holder.markView = (TextView) convertView.findViewById(R.id.mark_tv);
                holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(holder);
            } else {
                holder = (CustomerServiceViewHolder) convertView.getTag();
            }

            holder.nameView.setText(items.get(position).name);
            // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or
            // not a row is flagged.
            holder.markView.setVisibility(items.get(position).isUnread ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    }

    private class CustomerServiceViewHolder {
        private TextView markView;
        private TextView nameView;
    }
}

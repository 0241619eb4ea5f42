/*
 * Lists the user's messages in a pull-to-refresh list, ten per request from MessageApi, and opens
 * a matching screen when one is tapped. Pulling resets page to 1, and reaching the last row asks
 * for the current page. onResponse clears the list on page 1, appends the page's items, advances
 * page, and turns scroll loading off when a page is empty. Taps dispatch on the message's object
 * type.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.MessageAdapter;
import com.calrilin.shangcheng.api.MessageApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.MessageList;
import com.calrilin.shangcheng.bean.MessageType;
import com.calrilin.shangcheng.bean.MessgeModels;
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
 * 消息中心
 */
public class MessageCenterActivity extends BaseAnalyticActivity implements AdapterView.OnItemClickListener, OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>{

    private PullToRefreshListView listView;
    private TextView emptyView;
    private MessageAdapter adapter;
    private MessageApi messageRequest;
    /**
     * Next page to ask for. It is 0 until onRefresh sets it to 1, then grows by one per successful
     * MessageList response.
     */
    private int page;

    /**
     * All messages received since the last page-1 response; the adapter always receives this whole
     * list.
     */
    private List<MessgeModels> messages=new ArrayList<>();

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.message_center);
    }

    @Override
    public void initViews() {

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.no_content_tv);

        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        // Registered before the API exists; loadData creates messageRequest, which these
        // callbacks use.
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void loadData() {
        messageRequest = new MessageApi();
        messageRequest.setDialogActivity(getClass());
        messageRequest.setCallback(this);

        listView.setRefreshing(false);

    }

    @Override
    public void onResponse(Request request, Response response) {
        // Stops the refresh indicator no matter what the response holds.
        listView.onRefreshComplete();

        if (response.isError()) {
            ToastUtils.show(this, response.message);
        } else if (response.data instanceof MessageList) {
            MessageList messageList = response.getData(MessageList.class);
            // Checked before page++, so only the response to a refresh discards the old rows.
            if (page == 1)
                messages.clear();
            page++;
            // The null check keeps ArrayList.addAll from being handed null when a page has no
            // items.
            if (messageList.items != null)
                messages.addAll(messageList.items);

            // An empty or null page detaches the last-item listener, so no further page is
            // requested until a non-empty response reattaches it.
            if(CollectionUtils.isEmpty(messageList.items)){
                listView.setOnLastItemVisibleListener(null);
            }else
                listView.setOnLastItemVisibleListener(this);

            // Follows the accumulated list, so the empty view shows only when nothing has arrived
            // since the last refresh.
            if(CollectionUtils.isEmpty(messages))
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.INVISIBLE);

            adapter.setData(messages);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row's model is read through the list that reported the click, at the position it
        // reported.
        MessgeModels message = (MessgeModels) parent.getItemAtPosition(position);
        switch (message.objtype){
            case MessageType.ORDER:
                // Order messages open the order detail by their objectid alone.
                OrderDetailActivity.start(this, message.objectid);
                break;
            case MessageType.COMMODITY:
                // Commodity messages hand the whole message to the detail screen.
                CommodityDetailActivity.start(this,message);
                break;
            case MessageType.ADVERT:
                // Advert messages open a web page, passing the message topic as title and its url
                // as address.
                Bundle bundle = new Bundle();
                bundle.putString("extra:title", message.topic);
                bundle.putString("extra:url", message.url);
                startActivity(WebActivity.class, bundle);
                break;
            // Any other object type is ignored, and the tap does nothing.
            default:break;
        }
    }

    @Override
    public void onLastItemVisible() {
        // Uses page unchanged, since onResponse has already advanced it past the last page
        // received.
        messageRequest.getMessages(page,10);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        messageRequest.getMessages(page,10);
    }
}

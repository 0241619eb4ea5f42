/*
 * Shows a paged, pull-to-refresh list of found content items and opens a detail screen for a
 * tapped item. Pull-to-refresh resets page to 1, and reaching the last item asks for the next
 * page. Each request carries its page number as request code, so onResponse can tell a first page,
 * which replaces the list, from a later one, which appends. An empty page detaches the last-item
 * listener so paging stops, and the empty-state text shows whenever the accumulated contents are
 * empty.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.FoundDetailActivity;
import com.calrilin.shangcheng.activity.MainActivity;
import com.calrilin.shangcheng.adapter.FoundContentAdapter;
import com.calrilin.shangcheng.api.FoundApi;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.FoundContent;
import com.calrilin.shangcheng.bean.FoundContentList;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AnnounceFragment extends BaseAnalyticFragment implements AdapterView.OnItemClickListener, OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Created in loadData; onRefresh and onLastItemVisible both call it, so neither can run before
     * loadData.
     */
    private FoundApi loader;

    private PullToRefreshListView listView;
    private FoundContentAdapter adapter;
    private TextView noContentView;
    /**
     * Page last requested: reset to 1 by a refresh, raised by one for each load-more and lowered
     * again when that load fails.
     */
    private int page = 1;
    /**
     * Every item received since the last first-page response; handed to the adapter after each
     * successful list response.
     */
    private List<FoundContent> contents = new ArrayList<>();

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.found_sale_promo, container, false);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);
        noContentView = (TextView) findViewById(R.id.no_content_tv);
        adapter = new FoundContentAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        loader = new FoundApi();
        loader.setDialogActivity(MainActivity.class);
        // With this fragment as callback, every list response comes back to onResponse.
        loader.setCallback(this);
        listView.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            listView.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FoundContent item = (FoundContent) parent.getItemAtPosition(position);
        if (item != null) {
            Bundle args = new Bundle();
            // The detail screen receives the item's artid and topic under these keys.
            args.putString("extra:id", item.artid);
            args.putString("extra:title", item.topic);
            startActivity(FoundDetailActivity.class, args);
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (isAdded()) {
            // The refresh indicator stops for every response, error or not, before the result is
            // handled.
            listView.onRefreshComplete();
            if (response.isError()) {
                // A failed load-more page is asked for again when the end shows next.
                if (request.requestCode == page && page > 1) {
                    // Example: page 3 fails, page drops to 2, and the next last-item event asks
                    // for 3 again; a failed first page leaves page at 1.
                    page--;
                }
                ToastUtils.show(getActivity(), response.message);
            } else if (response.isSuccess()) {
                if (response.data instanceof FoundContentList) {
                    FoundContentList entity = response.getData(FoundContentList.class);
                    // the first page replaces whatever was shown before
                    if (request.requestCode == 1) {
                        contents.clear();
                    }
                    // An empty page ends paging: with the listener removed, reaching the end sends
                    // no more requests until a response with items puts it back.
                    if (CollectionUtils.isEmpty(entity.items)) {
                        listView.setOnLastItemVisibleListener(null);
                    } else {
                        listView.setOnLastItemVisibleListener(this);
                        contents.addAll(entity.items);
                    }
                    // The empty check uses the whole accumulated list, so an empty later page
                    // still leaves earlier items shown.
                    if (CollectionUtils.isEmpty(contents)) {
                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        noContentView.setVisibility(View.INVISIBLE);
                    }
                    adapter.setItems(contents);
                } else {
                    if (CollectionUtils.isEmpty(contents)) {
                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        noContentView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onLastItemVisible() {
        // Example: with page at 1, the next page asked for is 2, and its request code is also 2.
        page++;
        loader.setRequestCode(page);
        loader.getFoundList(2, page, 10);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        loader.setRequestCode(page);
        loader.getFoundList(2, page, 10);
    }
}

/*
 * Filter step that lists categories in a ListView and reports the user's choice. initViews runs on
 * first inflation: it builds the adapter, wires item clicks and the not_limit_tv view, and creates
 * a ProductApi. That ProductApi's callback appends the types of each successful Choose response to
 * categories and pushes the list to the adapter. getProductIndex and loadData's
 * getFilterCategories both answer through this same callback.
 */
package com.calrilin.shangcheng.filter2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.SecondLevelCategoryAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.bean.Choose;
import com.calrilin.shangcheng.utils.WeakHandler;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;

import java.util.ArrayList;
import java.util.List;

public class CategoryPanel extends BasePanel<Category> {

    /**
     * Backing list for the adapter. Responses are appended and never cleared, so each answer adds
     * its types to what is already shown.
     */
    private List<Category> categories = new ArrayList<Category>();
    private SecondLevelCategoryAdapter adapter;
    private ProductApi loader;

    public CategoryPanel(Activity activity) {
        super(activity);
    }

    @Override
    public void initViews() {
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new SecondLevelCategoryAdapter(getActivity());
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category clickedItem = (Category) parent.getItemAtPosition(position);
                if (clickedItem != null) {
                    // Stores the chosen category in the inherited item before notifying, so the
                    // listener sees it through getItem.
                    item = clickedItem;
                    notifyPanelListener();
                }
            }
        });
        listView.setAdapter(adapter);
        findViewById(R.id.not_limit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item signals that no category limit was chosen.
                item = null;
                notifyPanelListener();
            }
        });
        loader = new ProductApi();
        loader.setCallback(new OnResponseListener() {

            @Override
            public void onResponse(Request req, Response response) {
                // Failed responses and other payload types are ignored.
                if (response.isSuccess() && response.data instanceof Choose) {
                    final Choose rows = response.getData(Choose.class);
                    categories.addAll(rows.types);
                    adapter.setData(categories);
                }

            }
        });
        loader.getProductIndex();
    }

    @Override
    public int getViewStubId() {
        return R.id.category_viewStub;
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // loader is created in initViews, so the panel must have been inflated first, for example
        // through show. Before that, loader is null.
        loader.getFilterCategories(search);
    }

    private WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Pushes the current list to the adapter again when a message whose what is 2
                    // arrives.
                    adapter.setData(categories);
                    break;
            }
            return true;
        }
    });

}

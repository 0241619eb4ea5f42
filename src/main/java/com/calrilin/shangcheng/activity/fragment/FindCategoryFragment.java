/*
 * Shows a two-pane category browser, with parent categories in the left list and the children of
 * the selected parent in the right, both read from the local data store. Loading runs on a
 * background thread and posts code 1 (store empty, plus a stale-sync request to CategorySync) or
 * code 2 carrying the list and parent position 0. Tapping a parent posts code 2 with no list and
 * the tapped position. The same handler path then reuses the current categories and loads that
 * parent's children. Logged-in users tapping a child open the product list for that category;
 * broadcast id 13 reruns the load.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.LoginActivity;
import com.calrilin.shangcheng.activity.ProductListActivity;
import com.calrilin.shangcheng.adapter.CategoryAdapter;
import com.calrilin.shangcheng.adapter.CategoryAdapter3;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.sync.CategorySync;
import com.calrilin.shangcheng.utils.WeakHandler;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FindCategoryFragment extends BaseAnalyticFragment {

    private TextView noContentView;
    private CategoryAdapter3 parentAdapter;
    private CategoryAdapter childAdapter;
    /**
     * Parent categories last loaded; replaced only on the main thread, from a code-2 message that
     * carries a list.
     */
    private List<Category> categories = new ArrayList<>();
    // 1: no local categories yet, 2: show categories, arg1 is the selected parent position
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    noContentView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // A load hands its list over in obj; only this main-thread handler changes categories.
                    if (msg.obj != null) {
                        categories = (List<Category>) msg.obj;
                    }
                    noContentView.setVisibility(View.INVISIBLE);
                    parentAdapter.setItems(categories);
                    // Example: after a load arg1 is 0, so the first parent's children show; after
                    // tapping the third parent it is 2.
                    showChildCategories(msg.arg1);
                    break;
            }
            return true;
        }
    });

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.find_category, container, false);
    }

    @Override
    public void initViews() {
        noContentView = (TextView) findViewById(R.id.no_content_tv);
        parentAdapter = new CategoryAdapter3(getActivity());
        ListView leftLv = (ListView) findViewById(R.id.left_listView);
        leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goes through the handler with obj left null, so categories stays as it is and
                // only the child list changes.
                Message message = Message.obtain();
                message.what = 2;
                message.arg1 = position;
                parentAdapter.setSelectedPosition(position);
                handler.sendMessage(message);
            }
        });
        leftLv.setAdapter(parentAdapter);
        ListView childLv = (ListView) findViewById(R.id.list);
        childAdapter = new CategoryAdapter(getActivity());
        childAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logged-out taps go to login with a prompt instead of the product list.
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(getActivity(), R.string.please_login);
                } else {                       
                    Category item = (Category) parent.getItemAtPosition(position);
                    if (item != null) {
                        Bundle args = new Bundle();
                        // The product list receives the child's catid and catdec.
                        args.putString("extra:category", item.catid);
                        args.putString("extra:choose_catetory_name", item.catdec);
                        startActivity(ProductListActivity.class, args);
                    }
                }
            }
        });
        childLv.setAdapter(childAdapter);
    }

    @Override
    public void loadData() {
        loadCategories();
    }

    private void loadCategories() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; results reach the views only through handler.
                List<Category> loaded = App.getInstance().getDataStore().loadCategories();
                if (CollectionUtils.isEmpty(loaded)) {
                    handler.sendEmptyMessage(1);
                    // A sync is asked for only when the store returned no categories.
                    CategorySync.getInstance().syncIfStale();
                } else {
                    Message message = Message.obtain();
                    message.what = 2;
                    // Position 0 makes every load show the first parent's children.
                    message.arg1 = 0;
                    message.obj = loaded;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void showChildCategories(int selectedParentPos) {
        // Empty categories means no load has delivered parents yet, so the child list is left
        // unchanged.
        if (!CollectionUtils.isEmpty(categories)) {
            // selectedParentPos must index into categories; it is either 0 or a row tapped in the
            // left list, which shows this same list.
            Category parent = categories.get(selectedParentPos);
            // Children are read from the data store on the main thread, by the parent's catid.
            List<Category> children = App.getInstance().getDataStore().loadChildCategories(parent.catid);
            childAdapter.setItems(children);
        }
    }

    @Override
    public void onBroadcast(int id, Bundle bundle) {
        super.onBroadcast(id, bundle);
        switch (id) {
            case 13:
                // Reloads through the background path, which again shows the first parent's
                // children.
                loadCategories();
                break;
        }
    }

}

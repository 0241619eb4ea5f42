/*
 * Shows brands from the local data store in an indexed sticky list, and opens the product list for
 * a tapped brand when the user is logged in. Loading reads the store on a new background thread
 * and passes the result to a main-thread handler by message code. An empty store shows the
 * no-content text and asks BrandSync to sync if stale; otherwise the brands are bound to the list.
 * A broadcast with id 14 reruns the same load.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.LoginActivity;
import com.calrilin.shangcheng.activity.ProductListActivity;
import com.calrilin.shangcheng.adapter.BrandAdapter;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.sync.BrandSync;
import com.calrilin.shangcheng.utils.WeakHandler;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.indexablelistview.IndexHeader;
import com.quanenix.lib.widget.indexablelistview.IndexableStickyListView;

import java.util.ArrayList;
import java.util.List;

public class FindBrandFragment extends BaseAnalyticFragment implements View.OnClickListener {

    private IndexableStickyListView listView;
    private TextView noContentView;
    /**
     * Main-thread list of the brands bound to the list view; refilled on each code-2 message.
     */
    private List<Brand> brands = new ArrayList<>();
    // 1: no local brands yet, 2: brands loaded
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Views and brands are changed here, not on the loading thread, which only posts the
            // message code and the brands it read (in obj).
            switch (msg.what) {
                case 1:
                    noContentView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    noContentView.setVisibility(View.INVISIBLE);
                    brands.clear();
                    // Cleared and refilled from the posted list, so it holds only the latest load.
                    brands.addAll((List<Brand>) msg.obj);
                    listView.bindItems(brands, new IndexHeader[]{});
                    break;
            }
            return true;
        }
    });

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.find_brand, container, false);
    }

    @Override
    public void initViews() {
        BrandAdapter adapter = new BrandAdapter(getActivity());
        listView = (IndexableStickyListView) findViewById(R.id.indexListView);
        noContentView = (TextView) findViewById(R.id.no_content_tv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logged-out taps go to login with a prompt instead of the product list.
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(getActivity(), R.string.please_login);
                } else {
                    Brand item = (Brand) parent.getItemAtPosition(position);
                    if (item != null) {
                        Bundle args = new Bundle();
                        // Both extras carry the brand's pubdesc.
                        args.putString("extra:brand", item.pubdesc);
                        args.putString("extra:choose_brand_name", item.pubdesc);
                        startActivity(ProductListActivity.class, args);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        loadBrands();
    }

    private void loadBrands() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; views are only touched through handler.
                List<Brand> loaded = App.getInstance().getDataStore().loadBrands();
                if (CollectionUtils.isEmpty(loaded)) {
                    handler.sendEmptyMessage(1);
                    // A sync is asked for only when the store returned no brands.
                    BrandSync.getInstance().syncIfStale();
                } else {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.arg1 = 0;
                    message.obj = loaded;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void onBroadcast(int id, Bundle bundle) {
        super.onBroadcast(id, bundle);
        switch (id) {
            case 14:
                // Reloads from the store through the same background path as loadData.
                loadBrands();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

}

/*
 * Shows accessory brands from the local data store in an indexed list and opens a brand's product
 * list when tapped. A background thread reads the store and posts the result to the main thread
 * through handler, which fills brands and binds the list. If the store is empty, the empty view is
 * shown and a brand sync is requested. Broadcast key 7 refreshes the cart badge, and key 14
 * retries the load. Both cart and list taps send a logged-out user to the login screen with a
 * toast.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.BrandAdapter;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.sync.BrandSync;
import com.calrilin.shangcheng.utils.WeakHandler;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.indexablelistview.IndexableStickyListView;

import java.util.ArrayList;
import java.util.List;

public class AccessoryBrandActivity extends BaseAnalyticActivity {
    private TextView numberView;
    private IndexableStickyListView listView;
    private TextView emptyView;

    /**
     * Only the handler writes this list, on the main thread. loadBrands reads it to skip loading
     * once it already holds items.
     */
    private List<Brand> brands = new ArrayList<Brand>();

    /**
     * Message 1 shows the empty view. Message 2 hides it and hands the brands loaded (in obj) to
     * the list. The loader thread posts here instead of touching views or brands itself.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    emptyView.setVisibility(View.INVISIBLE);
                    brands.clear();
                    brands.addAll((List<Brand>) msg.obj);
                    // The bound list is brands itself, so a later message 2 clears and refills the
                    // same instance.
                    listView.bindItems(brands);
                    break;
            }
            return true;
        }
    });

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.accessory_brand);
    }

    @Override
    public void initViews() {
        numberView = (TextView) findViewById(R.id.number_tv);
        // A logged-out user goes to the login screen and gets a toast. A logged-in user goes to
        // the cart.
        findViewById(R.id.car_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(AccessoryBrandActivity.this, R.string.please_login);
                } else {
                    // 跳转到购物车
                    startActivity(ShopCartActivity.class);
                }
            }
        });
        BrandAdapter adapter = new BrandAdapter(this);
        listView = (IndexableStickyListView) findViewById(R.id.indexListView);
        emptyView = (TextView) findViewById(R.id.no_content_tv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                    ToastUtils.show(AccessoryBrandActivity.this, R.string.please_login);
                } else {
                    // A null item at the tapped position is ignored, so nothing is opened for it.
                    Brand brand = (Brand) parent.getItemAtPosition(position);
                    if (brand != null) {
                        Bundle bundle = new Bundle();
                        // Both extras get the same pubdesc value of the tapped brand.
                        bundle.putString("extra:brand", brand.pubdesc);
                        bundle.putString("extra:choose_brand_name",brand.pubdesc);
                        startActivity(ProductListActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Key 7 refreshes the cart badge before the brand load starts.
        onBroadcast(7, null);
        loadBrands();
    }

    // 在后台线程读取本地品牌数据，本地为空时发起同步
    private void loadBrands() {
        // Once brands holds items, calls from loadData or key 14 start no thread, so a filled list
        // is not reloaded here.
        if (CollectionUtils.isEmpty(brands)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each run reads the brands completely from the database; the handler puts them
                    // into brands on the main thread.
                    List<Brand> loaded = App.getInstance().getDataStore().loadBrands();
                    // An empty or missing result shows the empty view. syncIfStale then runs on
                    // this background thread, not the main thread.
                    if (CollectionUtils.isEmpty(loaded)) {
                        handler.sendEmptyMessage(1);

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
    }

    @Override
    public void onBroadcast(int key, Bundle bundle) {
        // The base class handles the broadcast first. The keys below add this screen's own
        // handling.
        super.onBroadcast(key, bundle);
        switch (key) {
            case 7:
                int count = App.getInstance().getCartCount();
                // For example, 150 shows "99+", 5 shows "5", and 0 or a negative count hides the
                // badge.
                if (count > 99) {
                    numberView.setVisibility(View.VISIBLE);
                    numberView.setText("99+");
                } else if (count > 0) {
                    numberView.setVisibility(View.VISIBLE);
                    numberView.setText(String.valueOf(count));
                } else {
                    numberView.setVisibility(View.INVISIBLE);
                }
                break;
            case 14:
                // Reloads only while brands is still empty. For example, after a sync fills the
                // store, this call reads the new brands.
                loadBrands();
                break;
        }
    }
}

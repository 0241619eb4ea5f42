/*
 * Lists the cart's items grouped by supplier so that a payment method and a delivery method can be
 * chosen for each group, then returns the list to the caller. loadData takes either a ShopCarCache
 * under "extra:key", which it regroups into one ShopCar per shop id, or a ready list under
 * "extra:list". Tapping the complete button runs submitResult, which checks every group before
 * setting RESULT_OK with the list under "data".
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.ShopCarAdapter2;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.cart.ShopCarCache;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * @说明：选择支付方式和配送方式的界面
 */
public class ChoosePayAndDeliveryActivity extends BaseAnalyticActivity implements View.OnClickListener {
    /**
     * The adapter's rows are the objects that get their payMethod and deliveryMethod set, and
     * submitResult reads them back from it.
     */
    private ShopCarAdapter2 adapter;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.choose_pay_and_delivery);
    }

    @Override
    public void initViews() {
        adapter = new ShopCarAdapter2(this);

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        findViewById(R.id.complete_txt).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // When both keys are present, the cache wins.
        if (bundle.containsKey("extra:key")) {
            ShopCarCache carCache = (ShopCarCache) bundle.getSerializable("extra:key");
            if (carCache == null) {
                return;
            }

            Map<String, List<ShopCar>> carMap = carCache.getCarMap();
            List<ShopCar> mapList = new ArrayList<>();
            // For the map {s1: [c1, c2], s2: []} this builds two rows: s1 with c1's entdec and
            // children c1 and c2, and s2 with an empty child list and no entdec.
            for (Map.Entry<String, List<ShopCar>> entry : carMap.entrySet()) {
                ShopCar car = new ShopCar();
                car.shopid = entry.getKey();
                if (!CollectionUtils.isEmpty(entry.getValue())) {
                    car.entdec = entry.getValue().get(0).entdec;
                }
                car.child = entry.getValue();
                mapList.add(car);
            }

            adapter.setData(mapList);
        } else if (bundle.containsKey("extra:list")) {
            // The list is shown as given, so its items must already carry shop ids and child
            // lists.
            List<ShopCar> list = (List<ShopCar>) bundle.getSerializable("extra:list");
            adapter.setData(list);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_txt:
                submitResult();
                break;
        }
    }

    private void submitResult() {
        ArrayList<ShopCar> resultList = (ArrayList<ShopCar>) adapter.getData();

        // With no rows, the button does nothing and no result is set.
        if (CollectionUtils.isEmpty(resultList)) {
            return;
        }

        boolean result = true;

        // Stops at the first group missing a choice and checks payment before delivery, so only
        // one toast shows per tap. The toast names the group by entdec.
        for (ShopCar item : resultList) {
            if (TextUtils.isEmpty(item.payMethod)) {
                ToastUtils.show(this, "请您为供应商 " + item.entdec + " 选择支付方式");
                result = false;
                break;
            }

            if (TextUtils.isEmpty(item.deliveryMethod)) {
                ToastUtils.show(this, "请您为供应商 " + item.entdec + " 选择配送方式");
                result = false;
                break;
            }

        }

        if (result) {
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            // The same row objects the adapter holds are returned, with the chosen methods still
            // set on them.
            bundle.putSerializable("data", resultList);
            intent.putExtras(bundle);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}

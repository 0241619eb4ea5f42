/*
 * Form screen for updating a collective purchase order. It binds the order's text fields and their
 * picker icons, and fills a product list from DataFactory.createProductModels. A row's update
 * action opens the product update screen. Setup runs in lifecycle order: initialize sets the
 * layout, initViews finds the views and attaches an empty adapter with its update callback, and
 * loadData supplies the rows.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.UpdateDetailProductAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.DataFactory;
import com.calrilin.shangcheng.widget.ListViewEx;

/**
 * 更新集采单
 */

public class MePurchaseUpdatePlanActivity extends BaseAnalyticActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private EditText planNoEt;                              //集采计划单号EditText
    private EditText planNameEt;                            //集采计划单名称EditText
    private EditText planSupplierEt;                        //供应商名称EditText
    private EditText planTimeEt;                            //集采有效时间
    private ImageView selectTimePlan;                       //选择集采有效时间
    private EditText planEffcTimeEt;                        //订单生效时间
    private ImageView selectEffcTimePlan;                   //选择订单生效时间
    private EditText planDeliveryTimeEt;                    //填写交货日期
    private ImageView selectDeliveryTimePlan;               //选择交货日期
    private EditText planChargePersonEt;                    //计划负责人
    private EditText planBuyerPhoneEt;                      //采购方电话
    private EditText planMobilePhoneEt;                     //采购方手机
    private EditText planLogisticsMethodEt;                 //物流方式_EditText
    private ImageView selectMoreLogisticsMethodIv;          //选择物流方式
    private EditText planFreightModeEt;                     //运费支付方式EditText
    private ImageView selectMoreFreightModeIv;              //选择运费支付方式
    private EditText planDeliverAreaEt;                     //货运地区EditText
    private ImageView selectMoreDeliverAreaIv;              //选择货运地区
    private EditText planCityEt;                            //购方所在地区EditText
    private ImageView selectMoreCityIv;                     //采购方所在地区
    private EditText planEffcAreaEt;                        //订单生效地区EditText
    private ImageView selectMoreEffcAreaIv;                 //订单生效地区
    private EditText planRemarksEt;                         //备注_EditText
    private ListViewEx listView;                            //产品详情
    private ImageView backBtn;                              //后退按钮
    private TextView confirmTxt;
    /**
     * Created once in initViews with its update callback, then given its rows in loadData.
     */
    private UpdateDetailProductAdapter adapter;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        // Must come first, because initViews looks up every field, icon and the list inside this
        // layout.
        setContentView(R.layout.me_purchase_update_collection_plan);
    }

    @Override
    public void initViews() {
        // Each time, logistics, freight and area EditText is paired with an ImageView that selects
        // its value; both are looked up here.
        backBtn = (ImageView) findViewById(R.id.back_btn);
        planNoEt = (EditText) findViewById(R.id.plan_no_et);
        planNameEt = (EditText) findViewById(R.id.plan_name_et);
        planSupplierEt = (EditText) findViewById(R.id.plan_supplier_et);
        planTimeEt = (EditText) findViewById(R.id.plan_time_et);
        selectTimePlan = (ImageView) findViewById(R.id.select_time_plan);
        planEffcTimeEt = (EditText) findViewById(R.id.plan_effc_time_et);
        selectEffcTimePlan = (ImageView) findViewById(R.id.select_effc_time_plan);
        planDeliveryTimeEt = (EditText) findViewById(R.id.plan_delivery_time_et);
        selectDeliveryTimePlan = (ImageView) findViewById(R.id.select_delivery_time_plan);
        planChargePersonEt = (EditText) findViewById(R.id.plan_charge_person_et);
        planBuyerPhoneEt = (EditText) findViewById(R.id.plan_buyer_phone_et);
        planMobilePhoneEt = (EditText) findViewById(R.id.plan_mobile_phone_et);
        planLogisticsMethodEt = (EditText) findViewById(R.id.plan_logistics_method_et);
        selectMoreLogisticsMethodIv = (ImageView) findViewById(R.id.select_more_logistics_method_iv);
        planFreightModeEt = (EditText) findViewById(R.id.plan_freight_mode_et);
        selectMoreFreightModeIv = (ImageView) findViewById(R.id.select_more_freight_mode_iv);
        planDeliverAreaEt = (EditText) findViewById(R.id.plan_deliver_area_et);
        selectMoreDeliverAreaIv = (ImageView) findViewById(R.id.select_more_deliver_area_iv);
        planCityEt = (EditText) findViewById(R.id.plan_city_et);
        selectMoreCityIv = (ImageView) findViewById(R.id.select_more_city_iv);
        planEffcAreaEt = (EditText) findViewById(R.id.plan_effc_area_et);
        selectMoreEffcAreaIv = (ImageView) findViewById(R.id.select_more_effc_area_iv);
        planRemarksEt = (EditText) findViewById(R.id.plan_remarks_et);
        listView = (ListViewEx) findViewById(R.id.listView);
        // update_insure_txt is also the id of the confirm text on the product update screen. Ids
        // resolve inside each activity's own layout, so the two do not collide.
        confirmTxt = (TextView) findViewById(R.id.update_insure_txt);


        // Only the confirm text is registered with this activity for clicks.
        confirmTxt.setOnClickListener(this);

        // The adapter is attached here but only receives rows in loadData, so the list starts
        // empty.
        adapter = new UpdateDetailProductAdapter(this);
        listView.setAdapter(adapter);
        // The callback takes no arguments, so whichever row fires it, the same product update
        // screen opens.
        adapter.setUpdateClickListener(new UpdateDetailProductAdapter.UpdateClickListener() {
            @Override
            public void onUpdateClick() {
                startActivity(MePurchaseUpdateProductActivity.class);
            }
        });
    }

    @Override
    public void loadData() {
        // The only place the list receives data. Each call replaces the adapter's rows with the
        // models DataFactory returns.
        adapter.setData( DataFactory.createProductModels());
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}

/*
 * Form screen for editing one product of a collective purchase order. It covers the product's
 * number, name, spec and model, its latest price with the yuan and unit labels, and upper and
 * lower bounds for purchase quantity and participant count. initialize sets the layout, and
 * initViews binds every field and makes the confirm text the one view that reports taps to this
 * activity.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;

/**
 *  更新集采单-更新产品
 */
public class MePurchaseUpdateProductActivity extends BaseAnalyticActivity implements View.OnClickListener{

    private EditText productNumberEt;                       //产品任务号
    private EditText productNameEt;                         //产品名称
    private EditText productSpecEt;                         //规格
    private EditText productModelEt;                        //型号
    private EditText productSelectEt;                       //查看榜
    private TextView productGainTxt;                        //查看转
    private EditText productPriceEt;                        //最新价格
    private TextView productYuanTxt;                        //元
    private TextView productUnitTxt;                        //单位_txt
    private EditText productMaxCollectionNoEt;              //集采数量上限
    private EditText productMinCollectionNoEt;              //集采数量下限
    private EditText productMaxInvolvedNoEt;                //参与人员上限
    private EditText productMinInvolvedNoEt;                //参与人员下限
    private TextView confirmUpdateTxt;                      //确定更新_txt

    /**
     * Runs before initViews, whose lookups all search this layout.
     */
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.me_purchase_update_products);
    }

    @Override
    public void initViews() {
        productNumberEt = (EditText) findViewById(R.id.product_number_et);
        productNameEt = (EditText) findViewById(R.id.product_name_et);
        productSpecEt = (EditText) findViewById(R.id.product_spec_et);
        productModelEt = (EditText) findViewById(R.id.product_model_et);
        productSelectEt = (EditText) findViewById(R.id.product_select_et);
        productGainTxt = (TextView) findViewById(R.id.product_gain_txt);
        productPriceEt = (EditText) findViewById(R.id.product_price_et);
        productYuanTxt = (TextView) findViewById(R.id.product_yuan_txt);
        productUnitTxt = (TextView) findViewById(R.id.product_unit_txt);
        // Quantity and participant bounds are each split across a max and a min EditText, so a
        // range needs both fields read.
        productMaxCollectionNoEt = (EditText) findViewById(R.id.product_max_collection_no_et);
        productMinCollectionNoEt = (EditText) findViewById(R.id.product_min_collection_no_et);
        productMaxInvolvedNoEt = (EditText) findViewById(R.id.product_max_involved_no_et);
        productMinInvolvedNoEt = (EditText) findViewById(R.id.product_min_involved_no_et);
        // The confirm text shares its id with the update plan screen; lookups stay within this
        // activity's own layout.
        confirmUpdateTxt = (TextView) findViewById(R.id.update_insure_txt);

        // The only click registration here; edits to the fields are not observed.
        confirmUpdateTxt.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows the detail screen of a purchase plan the user launched. initialize sets the layout;
 * initViews then binds the product, price, contact and delivery text views. It also sends clicks
 * on the view-count icon and the collect, share and cancel-order controls to this activity's
 * single onClick. The ids for the shared fields are the same mine_launch_detail names the
 * executing detail screen uses.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;

public class MeMinePurchaseLaunchDetailActivity extends BaseAnalyticActivity implements View.OnClickListener{

    private TextView productNameTxt;        //商品名称
    private TextView unitPriceTxt;          //单价(元)
    private TextView originatorTxt;         //发起者
    private TextView modelTxt;              //型号
    private TextView specTxt;               //规格
    private TextView countTxt;              //数量
    private TextView deliveryTimeTxt;       //交货时间
    private TextView theNumberTxt;          //查看榜人数
    private ImageView theNumberIv;          //查看榜人数按钮
    private TextView contactsTxt;           //联系人
    private TextView phoneTxt;              //电话
    private TextView mobilePhoneTxt;        //手机
    private TextView collectionTxt;         //收藏
    private TextView shareTxt;              //分享
    private TextView cancelOrderTxt;        //取消订单

    /**
     * Has to come before initViews, because every lookup there searches this layout and gets null
     * without it.
     */
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.me_mine_purchase_plan_launch_detail);
    }

    @Override
    public void initViews() {
        productNameTxt = (TextView) findViewById(R.id.mine_launch_detail_product_name_txt);
        unitPriceTxt = (TextView) findViewById(R.id.mine_launch_detail_unit_price_txt);
        originatorTxt = (TextView) findViewById(R.id.mine_launch_detail_originator_txt);
        modelTxt = (TextView) findViewById(R.id.mine_launch_detail_model_txt);
        specTxt = (TextView) findViewById(R.id.mine_launch_detail_spec_txt);
        countTxt = (TextView) findViewById(R.id.mine_launch_detail_count_txt);
        deliveryTimeTxt = (TextView) findViewById(R.id.mine_launch_detail_delivery_time_txt);
        theNumberTxt = (TextView) findViewById(R.id.mine_launch_detail_the_number_txt);
        theNumberIv = (ImageView) findViewById(R.id.mine_launch_detail_the_number_iv);
        contactsTxt = (TextView) findViewById(R.id.mine_launch_detail_contacts_txt);
        phoneTxt = (TextView) findViewById(R.id.mine_launch_detail_phone_txt);
        mobilePhoneTxt = (TextView) findViewById(R.id.mine_launch_detail_mobile_phone_txt);
        // Collect, share and cancel-order take the places that share, pay and confirm-receipt hold
        // on the executing screen.
        collectionTxt = (TextView) findViewById(R.id.mine_launch_detail_collection_txt);
        shareTxt = (TextView) findViewById(R.id.mine_launch_detail_share_txt);
        cancelOrderTxt = (TextView) findViewById(R.id.mine_launch_detail_cancel_order_txt);

        // Only these four views are made clickable; the remaining text views are display fields.
        theNumberIv.setOnClickListener(this);
        collectionTxt.setOnClickListener(this);
        shareTxt.setOnClickListener(this);
        cancelOrderTxt.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {

    }



}

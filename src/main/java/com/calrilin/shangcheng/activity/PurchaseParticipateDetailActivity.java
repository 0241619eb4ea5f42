/*
 * Shows the detail of a purchase request the user joined. A StickHeaderViewPager holds a single
 * WebViewSimpleFragment page, and its tab strip sticks below the banner header. A bottom bar
 * offers a price-update button. setupHeaderPager binds the fragment and then the tab layout to the
 * same inner ViewPager, so the pager must be built before the tabs are attached.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.WebViewSimpleFragment;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.calrilin.shangcheng.widget.scrollable.StickHeaderViewPager;
import com.calrilin.shangcheng.widget.scrollable.tab.SlidingTabLayout;

/**
 * 求购参与详情
 */
public class PurchaseParticipateDetailActivity extends BaseAnalyticFragmentActivity implements View.OnClickListener{

	// 轮播图
	private ImageView bannerImage;
	// 标签view
	private SlidingTabLayout stickTabLayout;
	// 底部联系卖家, 参与购物车
	private TextView contactSellerText, joinCarText;
	private RelativeLayout bottomLayout;
	private StickHeaderViewPager headerViewPager;
	// 修改报价
	private Button updatePriceButton;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {

		setContentView(R.layout.purchase_participate_detail);
	}

	@Override
	public void initViews() {
		headerViewPager = (StickHeaderViewPager) findViewById(R.id.shvp_content);
		bannerImage = (ImageView) findViewById(R.id.banner_pager);
		stickTabLayout = (SlidingTabLayout) findViewById(R.id.stl_stick);

		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_rl);
		contactSellerText = (TextView) findViewById(R.id.contact_seller_tv);
		joinCarText = (TextView) findViewById(R.id.join_car_btn);
		updatePriceButton = (Button) findViewById(R.id.update_price_btn);

		updatePriceButton.setOnClickListener(this);
		contactSellerText.setOnClickListener(this);

		setupHeaderPager();
	}

	@Override
	public void loadData() {
		setupHeaderPager();
	}

	private void setupHeaderPager() {
		// An offscreen limit of 5 keeps neighbouring pages' fragments alive instead of rebuilding
		// them while swiping.
		headerViewPager.getViewPager().setOffscreenPageLimit(5);

		StickHeaderViewPager.StickHeaderBuilder
				.stickTo(headerViewPager)
				.setFragmentManager(getSupportFragmentManager())
				.addFragment(
						WebViewSimpleFragment.newInstance("产品需求详情")
				)
				.build();

		// 设置sticky header title
		stickTabLayout.setViewPager(headerViewPager.getViewPager());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// Updating the quoted price opens the product editing screen.
			case R.id.update_price_btn:
				startActivity(ModifyProductActivity.class);
				break;
		}
	}
}

package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.WebViewSimpleFragment;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.calrilin.shangcheng.widget.scrollable.StickHeaderViewPager;
import com.calrilin.shangcheng.widget.scrollable.tab.SlidingTabLayout;

/**
 * Shows the detail of a purchase request the user released, built like the participate detail: one
 * WebViewSimpleFragment page in a StickHeaderViewPager, with its tab strip bound to the inner
 * ViewPager. The bottom views lead elsewhere here. The join_car_btn view opens
 * CheckQuoteInfoActivity to review quotes, and the modify view opens ModifyProductActivity.
 */
public class PurchaseReleaseDetailActivity extends BaseAnalyticFragmentActivity implements View.OnClickListener{

	// 轮播图
	private ImageView bannerImage;
	// 标签view
	private SlidingTabLayout stickTabLayout;
	// 底部联系卖家, 参与购物车
	private TextView contactSellerText, joinCarText;
	private StickHeaderViewPager headerViewPager;
	// 编辑
	private TextView modifyText;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {

		setContentView(R.layout.purchase_release_detail);
	}

	@Override
	public void initViews() {
		headerViewPager = (StickHeaderViewPager) findViewById(R.id.shvp_content);
		bannerImage = (ImageView) findViewById(R.id.banner_pager);
		stickTabLayout = (SlidingTabLayout) findViewById(R.id.stl_stick);

		contactSellerText = (TextView) findViewById(R.id.contact_seller_tv);
		joinCarText = (TextView) findViewById(R.id.join_car_btn);
		modifyText = (TextView) findViewById(R.id.modify_btn);

		// On this screen join_car_btn is wired to quote checking in onClick, not to a cart.
		joinCarText.setOnClickListener(this);
		modifyText.setOnClickListener(this);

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
			case R.id.join_car_btn:
				// 检查报价
				startActivity(CheckQuoteInfoActivity.class);
				break;
			// Editing a released request opens the product editing screen.
			case R.id.modify_btn:
				startActivity(ModifyProductActivity.class);
				break;
		}
	}
}

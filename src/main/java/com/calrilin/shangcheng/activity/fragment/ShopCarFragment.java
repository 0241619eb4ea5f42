/*
 * Shows the shopping cart, switches between an ordering bar and a delete bar, keeps the totals in
 * step with the checked items, and hands the checked groups to order confirmation. Each CartApi
 * call sets a request code just before it is made, and onResponse reads it back to tell the
 * replies apart: 1 is a cart load, 3 a delete and 4 a quantity change. The content and empty
 * layouts come from ViewStubs that are each inflated at most once, and showCart switches between
 * them. The current mode is kept in editMode and is changed only through the edit button's click
 * handler, which loadCart drives with performClick.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.CommodityDetailActivity;
import com.calrilin.shangcheng.activity.ConfirmOrderActivity;
import com.calrilin.shangcheng.activity.CouponActivity;
import com.calrilin.shangcheng.activity.MainActivity;
import com.calrilin.shangcheng.activity.OrderActivity;
import com.calrilin.shangcheng.adapter.ShopCarAdapter;
import com.calrilin.shangcheng.api.CartApi;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.AddressModels;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.calrilin.shangcheng.cart.ShopCarCache;
import com.calrilin.shangcheng.utils.DecimalUtils;
import com.calrilin.shangcheng.widget.swipeMenu.SwipeMenu;
import com.calrilin.shangcheng.widget.swipeMenu.SwipeMenuCreator;
import com.calrilin.shangcheng.widget.swipeMenu.SwipeMenuItem;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.DensityUtils;
import com.quanenix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 购物车界面
 */
public class ShopCarFragment extends BaseAnalyticFragment implements
		View.OnClickListener, OnResponseListener {
	/**
	 * Each stub is inflated on first need; until then contentView and emptyView are null, which is
	 * why later code checks them for null.
	 */
	private ViewStub contentViewStub;
	private ViewStub emptyViewStub;
	private View contentView;
	private View emptyView;

	/**
	 * Created in loadData; the one instance serves every call, so each call sets its request code
	 * first.
	 */
	private CartApi presenter;
	private ShopCarAdapter adapter;

	private TextView totalPriceText;
	private TextView totalNumText;
	private TextView editButton;

	private ImageView checkAllImage;
	private ImageView deleteCheckAllImage;

	/**
	 * Taken from the defadd field of a cart-load reply; it is passed on to order confirmation only
	 * when it is not null.
	 */
	private AddressModels defaultAddress;

	/**
	 * Starts in ordering mode (COMPLETE); EDIT shows the delete bar instead.
	 */
	private int editMode = EDIT_MODE_COMPLETE;
	private static final int EDIT_MODE_EDIT = 1;
	private static final int EDIT_MODE_COMPLETE = 2;

	@Override
	public View createFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, String fragmentName) {
		return inflater.inflate(R.layout.shop_car_fragment, container, false);
	}

	@Override
	public void initViews() {
		contentViewStub = (ViewStub) findViewById(R.id.content_viewStub);
		emptyViewStub = (ViewStub) findViewById(R.id.empty_viewStub);
		editButton = (TextView) findViewById(R.id.complete_btn);
		editButton.setOnClickListener(this);
	}
	
	@Override
	public void onBroadcast(int type, Bundle data) {
		super.onBroadcast(type, data);
		switch (type) {
			case 6:
			case 8:
				loadCart();
				break;
		}
		
	}

	@Override
	public void loadData() {
		presenter = new CartApi();
		presenter.setDialogActivity(MainActivity.class);
		presenter.setCallback(this);
		// loadCart needs editButton from initViews; the empty view shown next stays up until the
		// cart reply arrives.
		loadCart();
		showCart(null);
	}
	
	public void loadCart(){
		if(isAdded()){
			// Setting EDIT before the simulated click makes the toggle in onClick land on
			// COMPLETE. Every reload therefore ends in ordering mode, with the selection cleared
			// and the button reading "edit".
			editMode = EDIT_MODE_EDIT;
			editButton.performClick();// 通过点击切回非编辑状态
			// The 1 passed here pairs with case 1 in onResponse; 3 and 4 below pair the same
			// way, so keep them in step.
			presenter.setRequestCode(1);
			presenter.getCart();
		}
	}

	@Override
	public void onClick(View v) {
		if (!isAdded()) {
			return;
		}
		switch (v.getId()) {

		case R.id.complete_btn:
			// Any value other than COMPLETE becomes COMPLETE, and COMPLETE becomes EDIT. For
			// example, COMPLETE turns into EDIT on a user tap.
			editMode = editMode != EDIT_MODE_COMPLETE ? EDIT_MODE_COMPLETE
					: EDIT_MODE_EDIT;
			// Both branches clear the selection, so checks made in one mode never carry over into
			// the other.
			switch (editMode) {
			case EDIT_MODE_EDIT:
				// 清除所有勾选的商品
				if (adapter != null) {
					adapter.clearSelection();
				}
				if (editButton != null) {
					editButton.setText(R.string.register_complete_btn);
				}
				break;
			case EDIT_MODE_COMPLETE:
				// 清除所有勾选的商品
				if (adapter != null) {
					adapter.clearSelection();
				}
				if (editButton != null) {
					editButton.setText(R.string.edit);
				}
				break;
			}
			// Does nothing until the content stub has been inflated.
			updateEditMode();
			break;
		case R.id.select_all_ll:
			// toggleSelectAll returns the new all-checked state, and the image mirrors it.
			checkAllImage.setSelected(adapter.toggleSelectAll());
			break;
		case R.id.delete_select_all_ll:
			deleteCheckAllImage.setSelected(adapter.toggleSelectAll());
			break;
		case R.id.buy_btn:
			Bundle data = new Bundle();
			if (defaultAddress != null) {
				data.putParcelable("extra:addr", defaultAddress);
			}
			// An empty cart and a cart with nothing checked (no checked groups) both end in the
			// same toast.
			if (adapter == null || CollectionUtils.isEmpty(adapter.getCars())) {
				ToastUtils.show(getActivity(), "请选择您要购买的商品");
			} else {
				ShopCarCache cache = new ShopCarCache();
				// The checked groups go to the confirmation screen as a Serializable under
				// "extra:goods".
				cache.setCarMap(adapter.getCheckedGroups());
				if (CollectionUtils.isEmpty(cache.getCarMap())) {
					ToastUtils.show(getActivity(), "请选择您要购买的商品");
				} else {
					data.putSerializable("extra:goods", cache);
					startActivity(ConfirmOrderActivity.class, data);
				}
			}
			break;
		case R.id.delete_btn:
			// A press outside edit mode is ignored.
			if (editMode == EDIT_MODE_EDIT) {
				List<ShopCar> cars = adapter.getCars();
				if (CollectionUtils.isEmpty(cars)) {
					return;
				}
				final List<String> pids = new ArrayList<String>();
				for (ShopCar car : cars) {
					// Checked items with an empty cartid are skipped; for the rest, the pid is
					// what gets sent for deletion.
					if (car.isCheck && !TextUtils.isEmpty(car.cartid)) {
						pids.add(car.pid);
					}
				}
				if (CollectionUtils.isEmpty(pids)) {
					ToastUtils.show(getActivity(), "请选择您要删除的商品");
				} else {
					new AlertDialog.Builder(getActivity())
							.setMessage("确认将该商品删除？")
							.setNegativeButton(R.string.cancel, null)
							.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The code is set only when the user confirms, so cancelling
									// leaves the presenter untouched.
									presenter.setRequestCode(3);
									presenter.deleteCartItems(pids.toArray(new String[pids.size()]));
								}
							}).show();
				}
			}
			break;
		case R.id.goto_choose_product_btn:
			MainActivity.start(getActivity(),false);
			break;
		case R.id.choose_coupons_rl:
			CouponActivity.start(this, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * A null or empty list shows the empty view and hides the edit button; INVISIBLE keeps the
	 * button's space in the layout. A non-empty list inflates the content if needed, fills the
	 * adapter and recomputes the totals.
	 */
	private void showCart(List<ShopCar> cars) {
		if (CollectionUtils.isEmpty(cars)) {
			if (emptyView == null) {
				// The button that leads back to shopping exists only once this stub is inflated,
				// so its listener is bound here, a single time.
				emptyView = emptyViewStub.inflate();
				emptyView.findViewById(R.id.goto_choose_product_btn)
						.setOnClickListener(this);
			}
			if (contentView != null) {
				contentView.setVisibility(View.GONE);
			}
			editButton.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			initContentView();
			contentView.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.VISIBLE);
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			adapter.setData(cars);
			updateTotals(cars);
		}
	}

	/**
	 * EDIT shows edit_rl and hides order_rl, and COMPLETE does the reverse. Both modes reset the
	 * two select-all images to unchecked.
	 */
	private void updateEditMode() {
		if(contentView != null){
			switch (editMode) {
				case EDIT_MODE_EDIT:
					contentView.findViewById(R.id.order_rl).setVisibility(View.GONE);
					contentView.findViewById(R.id.edit_rl).setVisibility(View.VISIBLE);
					checkAllImage.setSelected(false);
					deleteCheckAllImage.setSelected(false);
					break;
				case EDIT_MODE_COMPLETE:
					contentView.findViewById(R.id.order_rl).setVisibility(View.VISIBLE);
					contentView.findViewById(R.id.edit_rl).setVisibility(View.GONE);
					checkAllImage.setSelected(false);
					deleteCheckAllImage.setSelected(false);
					break;
			}
		}
	}

	private void initContentView() {

		// The whole body runs only on the first call, because contentView is set at its start.
		if (contentView == null) {
			contentView = contentViewStub.inflate();
			// 初始化列表
			final ListView listView = (ListView) findViewById(R.id.listView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(!isAdded()){
						return;
					}
					ShopCar car = (ShopCar) parent.getItemAtPosition(position);
					// Only items of type 1 open the detail screen; taps on other types are
					// ignored.
					if(car != null && car.type == 1){
						CommodityDetailActivity.start(getActivity(), car);
					}
				}
			});
			// 侧滑删除菜单，未设置到列表上
			SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
					deleteItem.setBackground(new ColorDrawable(Color
							.rgb(249, 63, 37)));
					deleteItem
							.setWidth(DensityUtils.dp2px(getActivity(), 80.0F));
					deleteItem.setTitle("删除");
					deleteItem.setTitleSize(18);
					deleteItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(deleteItem);
				}

			};
			contentView.findViewById(R.id.select_all_ll).setOnClickListener(this);
			contentView.findViewById(R.id.delete_select_all_ll).setOnClickListener(this);
			contentView.findViewById(R.id.delete_btn).setOnClickListener(this);
			checkAllImage = (ImageView) contentView.findViewById(R.id.check_imageBtn);
			deleteCheckAllImage = (ImageView) contentView.findViewById(R.id.delete_check_imageBtn);
			adapter = new ShopCarAdapter(getActivity());
			adapter.setOnCheckChangeListener(new ShopCarAdapter.CheckChangeListener() {
				
				@Override
				public void onCheckChanged(int position, List<ShopCar> cars) {
					// INVALID_POSITION means only the totals are recomputed. A real position sends
					// that row's pid and differenceNum as request 4, then updates the totals
					// locally without waiting for the reply.
					if (position == ListView.INVALID_POSITION) {
						updateTotals(cars);
					} else {
						ShopCar car = cars.get(position);
						presenter.setRequestCode(4);
						presenter.setShowLoading(false);
						presenter.updateCartNum(car.pid, car.differenceNum);
						updateTotals(cars);
					}
				}
			});
			listView.setAdapter(adapter);
			
			totalPriceText = (TextView) findViewById(R.id.order_total_price_tv);
			totalNumText = (TextView) findViewById(R.id.order_total_num_tv);
			findViewById(R.id.buy_btn).setOnClickListener(this);
		}
	}

	/**
	 * Sums num × price and num over the checked items only. For example, checked items (2, 3.5)
	 * and (1, 10) give 17.0 and 3. A single unchecked item makes isCheckAll false. An empty list
	 * returns early and leaves the old text in place.
	 */
	public void updateTotals(List<ShopCar> cars) {
		if (CollectionUtils.isEmpty(cars))
			return;
		float totalPrice = 0;
		int totalNum = 0;
		boolean isCheckAll = true;
		for (ShopCar car : cars) {
			if (car.isCheck) {
				totalPrice += DecimalUtils.multiply(car.num, car.price);
				totalNum += car.num;
			} else {
				isCheckAll = false;
			}
		}

		// Only the select-all image belonging to the current mode is updated.
		switch (editMode) {
		case EDIT_MODE_EDIT:
			if (deleteCheckAllImage != null) {
				deleteCheckAllImage.setSelected(isCheckAll);
			}
			break;
		case EDIT_MODE_COMPLETE:
			if (checkAllImage != null) {
				checkAllImage.setSelected(isCheckAll);
			}
			break;
		}
		totalPriceText.setText(String.format(
				getString(R.string.format_float_money), totalPrice));
		totalNumText.setText(getString(R.string.format_goods_num, totalNum));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(Request request, Response result) {
		if (!isAdded()) {
			return;
		}

		// isError and isSuccess are checked separately; only a failed cart load shows the empty
		// cart, a failed action leaves the items shown.
		if (result.isError()) {
			if (request.requestCode == 1) {
				showCart(null);
			}
			// Every error reply is shown as a toast, whatever the request was.
			ToastUtils.show(getActivity(), result.message);
		}
		if (result.isSuccess()) {
			switch (request.requestCode) {

			case 1: // 获取购物车
				// A success reply whose payload is not a ShopCarMain is treated as an empty cart.
				if(result.data instanceof ShopCarMain){
					ShopCarMain shopCarMain = result.getData(ShopCarMain.class);
					defaultAddress = shopCarMain.defadd;
					showCart(shopCarMain.items);
				} else {
					showCart(null);
				}
				
				break;

			case 2: // 下单
				if (result.data instanceof OrderModelsList[]) {
					ToastUtils.show(getActivity(), "下单成功");
					// After a successful order, the cart is reloaded and the order screen is
					// opened.
					loadCart();
					OrderActivity.start(getActivity(),1);
				}
				break;
			case 3: // 删除商品
				// Broadcast 6 goes out before the payload is checked; the reply carries the items
				// that remain in the cart.
				sendBroadcast(6);
				if(result.data instanceof ShopCar[]){
					List<ShopCar> cars = Arrays.asList(result.getData(ShopCar[].class));
					if(CollectionUtils.isEmpty(cars)){
						showCart(null);
					}else{
						showCart(cars);
						updateTotals(cars);
						// This runs after updateTotals, so in edit mode the delete select-all
						// image ends up unchecked.
						if(editMode == EDIT_MODE_EDIT){
							updateEditMode();
						}
					}
				} else {
					showCart(null);
				}
				break;
			case 4: // 修改商品数量
				// The reply itself changes nothing on screen; the totals were already updated when
				// the quantity changed.
				sendBroadcast(278);
				break;
				
			}
		}

	}

}

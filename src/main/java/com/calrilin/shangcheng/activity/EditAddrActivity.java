/*
 * Edits or deletes one saved delivery address passed in as a Parcelable. loadData fills the form
 * and seeds the province, city and area holders with the stored ids; the region picker may replace
 * them. Saving validates the fields in order, writes them back into the same AddressModels and
 * sends an update with request code 1. Deleting sends request code 2 after a confirmation dialog.
 * A successful String reply broadcasts code 11 or 12 and closes the screen.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.AddressApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.AddressModels;
import com.calrilin.shangcheng.bean.ChooseProvince;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;

/**
 * 编辑收货地址
 */
public class EditAddrActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {
    private TextView deleteTv, saveTv, selectAddrTv;
    private EditText buyerNameEt, contactEt, detailAddrEt;
    private AddressApi presenter;
    /**
     * Set only from the launch extra; both save and delete use it, so both rely on the screen
     * being opened through start.
     */
    private AddressModels address;

    /**
     * When saving, only provid is read from these holders; a picker result replaces each whole
     * object.
     */
    private ChooseProvince province;
    private ChooseProvince city;
    private ChooseProvince area;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.edit_address);
    }

    @Override
    public void initViews() {
        deleteTv = (TextView) findViewById(R.id.addre_delete_txt);
        buyerNameEt = (EditText) findViewById(R.id.edit_address_buyer_name_et);
        contactEt = (EditText) findViewById(R.id.edit_address_contact_et);
        selectAddrTv = (TextView) findViewById(R.id.edit_address_select_txt);
        detailAddrEt = (EditText) findViewById(R.id.edit_address_detail_addr_et);
        saveTv = (TextView) findViewById(R.id.edit_address_save_txt);
        deleteTv.setOnClickListener(this);
        selectAddrTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("extra:key")) {
                address = extras.getParcelable("extra:key");
                buyerNameEt.setText(address.contactor);
                contactEt.setText(address.phone);
                // The holders get only the stored ids; the shown region text is built from the
                // address's *dec fields instead.
                area = new ChooseProvince();
                area.provid = address.town;
                city = new ChooseProvince();
                city.provid = address.city;
                province = new ChooseProvince();
                province.provid = address.province;
                // A city description equal to the province one is left out. With provincedec "P",
                // citydec "C" and towndec "T" the text is "PCT"; if citydec were also "P" it would
                // be "PT".
                String provDesc = address.provincedec.equals(address.citydec) ? address.provincedec + address.towndec
                        : address.provincedec + address.citydec + address.towndec;
                selectAddrTv.setText(String.format(getString(R.string.edit_address_select_txt), provDesc));
                detailAddrEt.setText(address.address);
            }
        }
        // The presenter is created after the form is filled, and its replies come back to
        // onResponse here.
        presenter = new AddressApi();
        presenter.setCallback(this);
    }

    public static void start(Activity activity, AddressModels address) {
        Intent intent = new Intent(activity, EditAddrActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("extra:key", address);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1, the picker, is handled; a cancelled pick keeps
        // the previous region.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 选择省市
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        province = extras.getParcelable("province");
                        city = extras.getParcelable("city");
                        area = extras.getParcelable("area");
                        // The text changes only when all three parts arrived. A missing part is
                        // still stored as null, and save then asks for the region again.
                        if (province != null && city != null && area != null) {
                            selectAddrTv.setText(area.provlongdesc);
                        }
                    }
                    break;
            }
        }
    }

    // =============================================================
    // OnClickListener
    // =============================================================
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addre_delete_txt:
                // Deletion runs only from the positive button; the negative button just dismisses
                // the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("确认删除")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Request code 2 routes the reply to the delete branch of
                                // onResponse.
                                presenter.setRequestCode(2);
                                presenter.deleteAddress(address.addrid);
                            }
                        }).show();
                break;
            case R.id.edit_address_select_txt:
                startActivityForResult(ChooseProvinceActivity.class, 1);
                break;
            case R.id.edit_address_save_txt:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Fields are checked top to bottom. The first empty one shows a toast and returns, and nothing
     * is sent.
     */
    private void save() {
        String buyerName = buyerNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(buyerName)) {
            ToastUtils.show(this, "请输入收货人");
            return;
        }
        String contact = contactEt.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.show(this, "请输入联系电话");
            return;
        }
        // The region needs visible text and all three holders; text alone is not enough.
        String addr = selectAddrTv.getText().toString().trim();
        if (TextUtils.isEmpty(addr) || province == null || city == null || area == null) {
            ToastUtils.show(this, "请选择所在地区");
            return;
        }
        String detailAddr = detailAddrEt.getText().toString().trim();
        if (TextUtils.isEmpty(detailAddr)) {
            ToastUtils.show(this, "请输入详细地址");
            return;
        }
        // The edits are written into the passed-in object before the request, so they stay in
        // memory even if the update fails.
        address.contactor = buyerName;
        address.phone = contact;
        address.address = detailAddr;
        address.province = province.provid;
        address.city = city.provid;
        address.town = area.provid;
        presenter.setRequestCode(1);
        presenter.updateAddress(address);
    }

    // =============================================================
    // OnResponseListener
    // =============================================================
    @Override
    public void onResponse(Request request, Response response) {
        // Error and success are checked separately; an error reply only shows its message.
        if (response.isError()) {
            ToastUtils.show(this, response.message);
        }
        if (response.isSuccess()) {
            switch (request.requestCode) {
                case 1:
                    // Only a String payload counts as done; any other payload leaves the screen
                    // open without a message.
                    if (response.data instanceof String) {
                        ToastUtils.show(this, "地址编辑成功");
                        sendBroadcast(11);
                        finish();
                    }
                    break;
                case 2:
                    if (response.data instanceof String) {
                        ToastUtils.show(this, "地址删除成功");
                        sendBroadcast(12);
                        finish();
                    }
                    break;
            }
        }
    }
}

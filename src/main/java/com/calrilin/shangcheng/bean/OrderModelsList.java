/*
 * Carries one order, with its money amounts, receiver details and item list, and moves it between
 * Android components as a Parcelable. The getPay and price accessors turn raw fields into display
 * strings: the timestamp goes through DateFormatter and the float amounts through String.valueOf.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order and
 * with the same types, because a Parcel is read back by position. A field added to one side but
 * not the other shifts every later value.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrilin.shangcheng.model.DataModel;
import com.quanenix.lib.utils.DateFormatter;

import java.util.List;

public class OrderModelsList implements Parcelable,DataModel {
    public String orderid;
    public String ordernum;
    //订单合计
    public float orderamount;
    //订单状态
    public int status;
    //优惠劵
    public float disamount;
    //购物总金额
    public float initamount;
    public String receiver;
    public String address;
    public String phone;
    public long createts;
    //运费
    public float dlvfee;
    /**
     * 物流公司
     */
    public String entdec;

    public String remark;

    public float userBalance;

    public List<OrderModels> plist;

    public String getPayOrderId() {
        return orderid;
    }

    public String getPayOrderNum() {
        return ordernum;
    }

    /**
     * Formats createts with a fixed pattern that stops at seconds, so two orders placed in the
     * same second show the same time.
     */
    public String getPayOrderTime() {
        return DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss",createts);
    }

    public String getPayUserName() {
        return receiver;
    }

    public String getPayUserAddr() {
        return address;
    }

    public String getPayUserPhone() {
        return phone;
    }

    /**
     * String.valueOf gives Java's plain float text, so 10f shows as 10.0 and 12.5f as 12.5; no
     * fixed two-decimal format is applied.
     */
    public String getPayGoodsPrice() {
        return String.valueOf(initamount);
    }

    public String getTotalPrice() {
        return String.valueOf(orderamount);
    }

    public String getCouponPrice() {
        return String.valueOf(disamount);
    }

    public OrderModelsList() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderid);
        dest.writeString(this.ordernum);
        dest.writeFloat(this.orderamount);
        dest.writeInt(this.status);
        dest.writeFloat(this.disamount);
        dest.writeFloat(this.initamount);
        dest.writeString(this.receiver);
        dest.writeString(this.address);
        dest.writeString(this.phone);
        dest.writeLong(this.createts);
        dest.writeFloat(this.dlvfee);
        dest.writeString(this.entdec);
        dest.writeString(this.remark);
        dest.writeFloat(this.userBalance);
        // writeTypedList needs OrderModels to be Parcelable, and a null plist is written as a -1
        // count.
        dest.writeTypedList(this.plist);
    }

    protected OrderModelsList(Parcel in) {
        this.orderid = in.readString();
        this.ordernum = in.readString();
        this.orderamount = in.readFloat();
        this.status = in.readInt();
        this.disamount = in.readFloat();
        this.initamount = in.readFloat();
        this.receiver = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.createts = in.readLong();
        this.dlvfee = in.readFloat();
        this.entdec = in.readString();
        this.remark = in.readString();
        this.userBalance = in.readFloat();
        // Reads the list back with OrderModels.CREATOR and turns a -1 count back into null, so a
        // null list survives the round trip.
        this.plist = in.createTypedArrayList(OrderModels.CREATOR);
    }

    public static final Parcelable.Creator<OrderModelsList> CREATOR = new Parcelable.Creator<OrderModelsList>() {
        @Override
        public OrderModelsList createFromParcel(Parcel source) {
            return new OrderModelsList(source);
        }

        @Override
        public OrderModelsList[] newArray(int size) {
            return new OrderModelsList[size];
        }
    };
}

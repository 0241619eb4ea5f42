/*
 * Product line inside an order that works as a DetailItem, exposing prodid and prodname, and that
 * can cross Android Parcels.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrilin.shangcheng.model.DetailItem;

/**
 * 订单中的商品
 */
public class OrderModels implements Parcelable, DetailItem {

    @Override
    public String getDetailId() {
        return prodid;
    }

    @Override
    public String getDetailTitle() {
        return prodname;
    }

    public String prodid;
    public String prodname;
    public String prodimg;
    public int nums;
    public float price;
    /**
     * content is not part of the Parcel form, so an instance rebuilt from a Parcel has a null
     * content.
     */
    public String content;
    public float currentRating;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six values, leaving out content, in the same order the Parcel constructor reads
        // them; price and currentRating are both floats, so they must keep their relative order.
        dest.writeString(this.prodid);
        dest.writeString(this.prodname);
        dest.writeString(this.prodimg);
        dest.writeInt(this.nums);
        dest.writeFloat(this.price);
        dest.writeFloat(this.currentRating);
    }

    /**
     * Empty constructor leaves strings null and numbers zero.
     */
    public OrderModels() {
    }

    protected OrderModels(Parcel in) {
        this.prodid = in.readString();
        this.prodname = in.readString();
        this.prodimg = in.readString();
        this.nums = in.readInt();
        this.price = in.readFloat();
        this.currentRating = in.readFloat();
    }

    public static final Parcelable.Creator<OrderModels> CREATOR = new Parcelable.Creator<OrderModels>() {
        public OrderModels createFromParcel(Parcel source) {
            return new OrderModels(source);
        }

        public OrderModels[] newArray(int size) {
            return new OrderModels[size];
        }
    };
}

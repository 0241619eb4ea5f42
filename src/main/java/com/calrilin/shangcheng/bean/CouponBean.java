/*
 * Coupon record passed across Android Parcels: writeToParcel emits its three ints, one long and
 * four strings in declaration order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券
 */
public class CouponBean implements Parcelable {
    public int dvalue;
    public String ucid;
    /**
     * invalidts is a long while effectivets is a String, so the two are written with different
     * Parcel calls.
     */
    public long invalidts;
    public String effectivets;
    public String memo;
    public int ovalue;
    public String name;
    public int fvalue;

    public CouponBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must equal the read order in the constructor, because a mismatch makes
        // each read return another field's value.
        dest.writeInt(this.dvalue);
        dest.writeString(this.ucid);
        dest.writeLong(this.invalidts);
        dest.writeString(this.effectivets);
        dest.writeString(this.memo);
        dest.writeInt(this.ovalue);
        dest.writeString(this.name);
        dest.writeInt(this.fvalue);
    }

    protected CouponBean(Parcel in) {
        this.dvalue = in.readInt();
        this.ucid = in.readString();
        this.invalidts = in.readLong();
        this.effectivets = in.readString();
        this.memo = in.readString();
        this.ovalue = in.readInt();
        this.name = in.readString();
        this.fvalue = in.readInt();
    }

    public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
        public CouponBean createFromParcel(Parcel source) {
            return new CouponBean(source);
        }

        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };
}

/*
 * Holds the fields of one payment exchange, both the request data and the respCode and respMsg
 * reply, all as Strings so nothing is parsed here. As a Parcelable it can be passed between
 * Android components. writeToParcel and the Parcel constructor move the eight fields in
 * declaration order, and both sides must stay matched when a field is added.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Pay implements Parcelable {

    public String payid;
    public String name;
    public String money;
    public String memo;
    public String backurl;
    public String respCode;
    public String respMsg;

    public String tn;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payid);
        dest.writeString(this.name);
        dest.writeString(this.money);
        dest.writeString(this.memo);
        dest.writeString(this.backurl);
        dest.writeString(this.respCode);
        dest.writeString(this.respMsg);
        dest.writeString(this.tn);
    }

    public Pay() {
    }

    protected Pay(Parcel in) {
        this.payid = in.readString();
        this.name = in.readString();
        this.money = in.readString();
        this.memo = in.readString();
        this.backurl = in.readString();
        this.respCode = in.readString();
        this.respMsg = in.readString();
        this.tn = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a Pay from a Parcel.
     */
    public static final Parcelable.Creator<Pay> CREATOR = new Parcelable.Creator<Pay>() {
        @Override
        public Pay createFromParcel(Parcel source) {
            return new Pay(source);
        }

        @Override
        public Pay[] newArray(int size) {
            return new Pay[size];
        }
    };
}

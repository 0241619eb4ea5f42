/*
 * Address record that can be passed through an Android Parcel: writeToParcel writes thirteen
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * is the entry point Android uses to rebuild instances.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址bean类
 */
public class AddressModels implements Parcelable {
    public String addrid;
    public String contactor;
    public String tel;
    public String address;
    public String zipcode;
    public String phone;
    public String province;
    public String city;
    public String town;
    /**
     * The only int field; it is written and read with writeInt and readInt between town and
     * towndec.
     */
    public int defaultflag;
    public String towndec;
    public String provincedec;
    public String citydec;

    /**
     * No-argument constructor for building instances directly, leaving every string null and
     * defaultflag zero.
     */
    public AddressModels() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; a new field has to be added at
        // the same position in both methods, or every later value is read into the wrong field.
        dest.writeString(this.addrid);
        dest.writeString(this.contactor);
        dest.writeString(this.tel);
        dest.writeString(this.address);
        dest.writeString(this.zipcode);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.town);
        dest.writeInt(this.defaultflag);
        dest.writeString(this.towndec);
        dest.writeString(this.provincedec);
        dest.writeString(this.citydec);
    }

    protected AddressModels(Parcel in) {
        this.addrid = in.readString();
        this.contactor = in.readString();
        this.tel = in.readString();
        this.address = in.readString();
        this.zipcode = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.town = in.readString();
        this.defaultflag = in.readInt();
        this.towndec = in.readString();
        this.provincedec = in.readString();
        this.citydec = in.readString();
    }

    /**
     * newArray only allocates the array, so its slots stay null until filled.
     */
    public static final Parcelable.Creator<AddressModels> CREATOR = new Parcelable.Creator<AddressModels>() {
        public AddressModels createFromParcel(Parcel source) {
            return new AddressModels(source);
        }

        public AddressModels[] newArray(int size) {
            return new AddressModels[size];
        }
    };
}

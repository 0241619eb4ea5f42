/*
 * Province entry usable both in an indexable list, where initName supplies provdesc as the index
 * name, and across Android Parcels, where writeToParcel and the Parcel constructor move its eight
 * string fields in one shared order.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanenix.lib.widget.indexablelistview.IndexableEntity;

/**
 * 省份 车品牌 bean类
 */

public class ChooseProvince extends IndexableEntity implements Parcelable {
    public String provid;
    public String parentid;
    public String pycode;
    public String provdesc;
    public String provlongdesc;
    public String provtype;
    public String wbcode;
    public String nodetype;

    public boolean isDirectlyCity() {
        // Exact, case-sensitive match; null or any other provtype returns false.
        return "DirectlyCity".equals(provtype);
    }

    @Override
    public String initName() {
        return provdesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the read order in the Parcel constructor, so both must change
        // together.
        dest.writeString(this.provid);
        dest.writeString(this.parentid);
        dest.writeString(this.pycode);
        dest.writeString(this.provdesc);
        dest.writeString(this.provlongdesc);
        dest.writeString(this.provtype);
        dest.writeString(this.wbcode);
        dest.writeString(this.nodetype);
    }

    /**
     * Empty constructor leaves all fields null.
     */
    public ChooseProvince() {
    }

    protected ChooseProvince(Parcel in) {
        this.provid = in.readString();
        this.parentid = in.readString();
        this.pycode = in.readString();
        this.provdesc = in.readString();
        this.provlongdesc = in.readString();
        this.provtype = in.readString();
        this.wbcode = in.readString();
        this.nodetype = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ChooseProvince> CREATOR = new Parcelable.Creator<ChooseProvince>() {
        public ChooseProvince createFromParcel(Parcel source) {
            return new ChooseProvince(source);
        }

        public ChooseProvince[] newArray(int size) {
            return new ChooseProvince[size];
        }
    };

}

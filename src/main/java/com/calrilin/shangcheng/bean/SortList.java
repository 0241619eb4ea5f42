/*
 * Holds one category node with its codes, order values and child SortModel entries, and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * fields in the same order, with childs last through writeList and readList.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SortList implements Parcelable {
    public int protypeid;
    public String catid;
    public String parentid;
    public String catcode;
    public String fullcode;
    public String catdesc;
    public String remark;
    public String nodetype;
    public int seq;
    public int catseq;
    public List<SortModel> childs;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.protypeid);
        dest.writeString(this.catid);
        dest.writeString(this.parentid);
        dest.writeString(this.catcode);
        dest.writeString(this.fullcode);
        dest.writeString(this.catdesc);
        dest.writeString(this.remark);
        dest.writeString(this.nodetype);
        dest.writeInt(this.seq);
        dest.writeInt(this.catseq);
        // writeList sends each element through writeValue, so every SortModel must be a type that
        // writeValue accepts. A null list is written as a -1 count.
        dest.writeList(this.childs);
    }

    public SortList() {
    }

    protected SortList(Parcel in) {
        this.protypeid = in.readInt();
        this.catid = in.readString();
        this.parentid = in.readString();
        this.catcode = in.readString();
        this.fullcode = in.readString();
        this.catdesc = in.readString();
        this.remark = in.readString();
        this.nodetype = in.readString();
        this.seq = in.readInt();
        this.catseq = in.readInt();
        // readList fills an existing list, so one is created first. A -1 count adds nothing, so a
        // null childs comes back as an empty list; the SortModel class loader resolves the
        // elements.
        this.childs = new ArrayList<>();
        in.readList(this.childs,SortModel.class.getClassLoader());
    }

    public static final Creator<SortList> CREATOR = new Creator<SortList>() {
        @Override
        public SortList createFromParcel(Parcel source) {
            return new SortList(source);
        }

        @Override
        public SortList[] newArray(int size) {
            return new SortList[size];
        }
    };
}

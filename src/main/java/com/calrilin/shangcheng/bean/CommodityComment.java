/*
 * Posted review that can travel through both Java serialization and Android Parcels. The Parcel
 * path writes its seven fields in an order that differs from declaration order but matches the
 * order the Parcel constructor reads them.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 晒出来的评论
 */
public class CommodityComment implements Parcelable, Serializable {
    public String id;
    public String orderid;
    public String userid;
    public float score;
    public long createts;
    public String content;
    public String username;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createts is written last, after username, so it must also be read last; moving it in
        // only one method misreads the values around it.
        dest.writeString(this.id);
        dest.writeString(this.orderid);
        dest.writeString(this.userid);
        dest.writeFloat(this.score);
        dest.writeString(this.content);
        dest.writeString(this.username);
        dest.writeLong(this.createts);
    }

    /**
     * Empty constructor leaves strings null and score and createts zero.
     */
    public CommodityComment() {
    }

    protected CommodityComment(Parcel in) {
        this.id = in.readString();
        this.orderid = in.readString();
        this.userid = in.readString();
        this.score = in.readFloat();
        this.content = in.readString();
        this.username = in.readString();
        this.createts = in.readLong();
    }

    public static final Creator<CommodityComment> CREATOR = new Creator<CommodityComment>() {
        public CommodityComment createFromParcel(Parcel source) {
            return new CommodityComment(source);
        }

        public CommodityComment[] newArray(int size) {
            return new CommodityComment[size];
        }
    };
}

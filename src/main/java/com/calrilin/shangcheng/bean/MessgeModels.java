/*
 * User message that can be shipped through Android Parcels and opened as a DetailItem, where
 * objectid is the detail id and topic the detail title. writeToParcel and the Parcel constructor
 * move all eleven fields in one shared order, and toString lists every field as text.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrilin.shangcheng.model.DetailItem;

/**
 * 用户消息实体
 */
public class MessgeModels implements Parcelable, DetailItem {

    public String msgid;
    //目标id，订单、商品或广告的id
    public String objectid;

    /**
     * topice and topic are separate fields, and getDetailTitle returns only topic, so a message
     * that fills only topice has a null detail title.
     */
    public String topice;// 部分为topic 部分为topice

    public int type;//0订单，1商品，2广告
    public String content;
    public String img;
    public int read;// 0已读，1未读
    public String createtimedes;
    public String topic;
    //0表示此消息针对的是订单，1表示针对的是商品,2表示针对的是广告
    public int objtype;
    //推送消息广告使用URL
    public String url;

    public MessgeModels() {
    }

    @Override
    public String getDetailId() {
        return objectid;
    }

    @Override
    public String getDetailTitle() {
        return topic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay identical to the reads in the Parcel constructor, since Parcel
        // values carry no field names.
        dest.writeString(this.msgid);
        dest.writeString(this.objectid);
        dest.writeString(this.topice);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.img);
        dest.writeInt(this.read);
        dest.writeString(this.createtimedes);
        dest.writeString(this.topic);
        dest.writeString(this.url);
        // objtype and url are written after topic in the reverse of their declaration order, and
        // the constructor reads url before objtype to match.
        dest.writeInt(this.objtype);
    }

    protected MessgeModels(Parcel in) {
        this.msgid = in.readString();
        this.objectid = in.readString();
        this.topice = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.img = in.readString();
        this.read = in.readInt();
        this.createtimedes = in.readString();
        this.topic = in.readString();
        this.url = in.readString();
        this.objtype = in.readInt();
    }

    public static final Creator<MessgeModels> CREATOR = new Creator<MessgeModels>() {
        public MessgeModels createFromParcel(Parcel source) {
            return new MessgeModels(source);
        }

        public MessgeModels[] newArray(int size) {
            return new MessgeModels[size];
        }
    };

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints shown bare, for example msgid='12',
        // type=1.
        return "MessgeModels{" +
                "msgid='" + msgid + '\'' +
                ", objectid='" + objectid + '\'' +
                ", topice='" + topice + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", img='" + img + '\'' +
                ", read=" + read +
                ", createtimedes='" + createtimedes + '\'' +
                ", topic='" + topic + '\'' +
                ", url='" + url + '\'' +
                ", objtype=" + objtype +
                '}';
    }
}

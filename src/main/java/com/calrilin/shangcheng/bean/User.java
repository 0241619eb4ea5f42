/*
 * Holds a user's profile, contact, token and paging fields, all as Strings, and passes them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor each handle
 * all 23 fields in the same fixed order, which differs from the declaration order. Because a
 * Parcel is read back by position, a field added or moved on one side must be matched at the same
 * spot on the other, or every later field lands in the wrong member.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * userid
 userinfo
 nickname
 mobile
 type
 invitecode
 invites
 photo
 photothm
 totals	Decimal
 zdate	Date	注册时间
 */
public class User implements Parcelable{
    //商票余额
    public String totals;
    public String userid;
    public String username;
    public String nickname;
    public String invites;
    public String invitecode;
    public String tokenInfo;
    public String tokenCode;
    public String phone;

    public String mobile;
    public String pageNo;
    public String pageSize;
    public String createuser;
    public String updateuser;
    public String updatets;

    public String account;
    public String address;

    /**
     * 是否是公司用户
     * 00-正常用户，01-公司用户
     */
    public String type;

    public String smscode;

    public String rytoken;

    public String portrait;

    public String photothm;

    public String photo;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here, starting with tokenInfo and tokenCode and ending with account and
     * rytoken, is the contract the Parcel constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tokenInfo);
        dest.writeString(this.tokenCode);
        dest.writeString(this.mobile);
        dest.writeString(this.portrait);
        dest.writeString(this.photothm);
        dest.writeString(this.invitecode);
        dest.writeString(this.invites);
        dest.writeString(this.totals);
        dest.writeString(this.createuser);
        dest.writeString(this.updatets);
        dest.writeString(this.pageNo);
        dest.writeString(this.pageSize);
        dest.writeString(this.updateuser);
        dest.writeString(this.nickname);
        dest.writeString(this.userid);
        dest.writeString(this.photo);
        dest.writeString(this.smscode);
        dest.writeString(this.phone);
        dest.writeString(this.username);
        dest.writeString(this.type);
        dest.writeString(this.address);
        dest.writeString(this.account);
        dest.writeString(this.rytoken);
    }

    public User() {
    }

    /**
     * Reads the 23 strings back in exactly the write order; a null written by writeString comes
     * back as null.
     */
    protected User(Parcel in) {
        this.tokenInfo = in.readString();
        this.tokenCode = in.readString();
        this.mobile = in.readString();
        this.portrait = in.readString();
        this.photothm = in.readString();
        this.invitecode = in.readString();
        this.invites = in.readString();
        this.totals = in.readString();
        this.createuser = in.readString();
        this.updatets = in.readString();
        this.pageNo = in.readString();
        this.pageSize = in.readString();
        this.updateuser = in.readString();
        this.nickname = in.readString();
        this.userid = in.readString();
        this.photo = in.readString();
        this.smscode = in.readString();
        this.phone = in.readString();
        this.username = in.readString();
        this.type = in.readString();
        this.address = in.readString();
        this.account = in.readString();
        this.rytoken = in.readString();
    }

    /**
     * CREATOR is the static field Android uses to rebuild a User, or an array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}

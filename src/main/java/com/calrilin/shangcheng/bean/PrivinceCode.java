/*
 * Holds one code entry, with a numeric id and type plus a string id, name and value, as a
 * Parcelable. writeToParcel and the Parcel constructor handle the five fields in declaration order
 * with matching int and String calls. Changing one side without the other misreads every later
 * field. PrivinceCodeList holds a list of these.
 */
package com.calrilin.shangcheng.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivinceCode implements Parcelable{
    public int id;
    public String codeid;
    public String codename;
    public int codetype;
    public String codevalue;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.codeid);
        dest.writeString(this.codename);
        dest.writeInt(this.codetype);
        dest.writeString(this.codevalue);
    }

    public PrivinceCode() {
    }

    protected PrivinceCode(Parcel in) {
        this.id = in.readInt();
        this.codeid = in.readString();
        this.codename = in.readString();
        this.codetype = in.readInt();
        this.codevalue = in.readString();
    }

    public static final Parcelable.Creator<PrivinceCode> CREATOR = new Parcelable.Creator<PrivinceCode>() {
        @Override
        public PrivinceCode createFromParcel(Parcel source) {
            return new PrivinceCode(source);
        }

        @Override
        public PrivinceCode[] newArray(int size) {
            return new PrivinceCode[size];
        }
    };
}

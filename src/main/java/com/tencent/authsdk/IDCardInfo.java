/*
 * Holds the text fields of an ID card: name, number, address, issuing authority and validity
 * period. It is created through its Builder and has no setters. As a Parcelable it writes the five
 * strings in a fixed order, and its Parcel constructor reads them back in that same order. Fields
 * the builder never set stay null.
 */
package com.tencent.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCardInfo implements Parcelable {
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    private String name; //姓名
    private String IDcard; //身份证号码
    private String IDcard_address; //住址
    private String authority; //签发机关
    private String valid_date; //有效期限

    public String getName() {
        return name;
    }

    public String getIDcard() {
        return IDcard;
    }

    public String getIDcard_address() {
        return IDcard_address;
    }

    public String getAuthority() {
        return authority;
    }

    public String getValid_date() {
        return valid_date;
    }

    /**
     * The read order must match writeToParcel exactly; a new field has to be added to both in the
     * same position.
     */
    private IDCardInfo(Parcel in) {
        name = in.readString();
        IDcard = in.readString();
        IDcard_address = in.readString();
        authority = in.readString();
        valid_date = in.readString();
    }

    private IDCardInfo(Builder builder) {
        this.name = builder.name;
        this.IDcard = builder.IDcard;
        this.IDcard_address = builder.IDcard_address;
        this.authority = builder.authority;
        this.valid_date = builder.valid_date;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //注意顺序，与读取的顺序保持一致
        dest.writeString(name);
        dest.writeString(IDcard);
        dest.writeString(IDcard_address);
        dest.writeString(authority);
        dest.writeString(valid_date);
    }
    /**
     * Android finds this public static field by name when recreating the object from a Parcel.
     */
    public static final Creator CREATOR = new IDCardInfoCreator();

    /**
     * Each setter returns the builder for chaining. build copies the current values into a new
     * instance, so later builder changes do not affect instances already built.
     */
    public static class Builder {
        String name;
        String IDcard;
        String IDcard_address;
        String authority;
        String valid_date;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder IDcard(String IDcard) {
            this.IDcard = IDcard;
            return this;
        }

        public Builder IDcard_address(String address) {
            this.IDcard_address = address;
            return this;
        }

        public Builder authority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder valid_date(String validDate) {
            this.valid_date = validDate;
            return this;
        }

        public IDCardInfo build() {
            return new IDCardInfo(this);
        }
    }
}

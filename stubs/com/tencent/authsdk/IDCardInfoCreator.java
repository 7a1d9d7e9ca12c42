// Stand-in for the Tencent AuthSDK: rebuilds an IDCardInfo from a Parcel, reading the five strings in the
// order IDCardInfo.writeToParcel writes them.
package com.tencent.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

class IDCardInfoCreator implements Parcelable.Creator<IDCardInfo> {
    @Override
    public IDCardInfo createFromParcel(Parcel in) {
        return new IDCardInfo.Builder()
                .name(in.readString())
                .IDcard(in.readString())
                .IDcard_address(in.readString())
                .authority(in.readString())
                .valid_date(in.readString())
                .build();
    }

    @Override
    public IDCardInfo[] newArray(int size) {
        return new IDCardInfo[size];
    }
}

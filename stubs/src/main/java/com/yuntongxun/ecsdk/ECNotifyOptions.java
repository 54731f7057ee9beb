/*
 * Stand-in for the Yuntongxun IM SDK's ECNotifyOptions, which only the project's IDispatcher binder
 * contract passes through a Parcel. It carries no options.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECNotifyOptions implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ECNotifyOptions> CREATOR = new Creator<ECNotifyOptions>() {
        @Override
        public ECNotifyOptions createFromParcel(Parcel in) {
            return new ECNotifyOptions();
        }

        @Override
        public ECNotifyOptions[] newArray(int size) {
            return new ECNotifyOptions[size];
        }
    };
}

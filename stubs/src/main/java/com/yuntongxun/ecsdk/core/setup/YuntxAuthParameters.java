/*
 * Stand-in for the Yuntongxun IM SDK's YuntxAuthParameters, which only the project's IDispatcher
 * binder contract passes through a Parcel. It carries no parameters.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

public class YuntxAuthParameters implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<YuntxAuthParameters> CREATOR = new Creator<YuntxAuthParameters>() {
        @Override
        public YuntxAuthParameters createFromParcel(Parcel in) {
            return new YuntxAuthParameters();
        }

        @Override
        public YuntxAuthParameters[] newArray(int size) {
            return new YuntxAuthParameters[size];
        }
    };
}

// Stand-in for the HyperPay (OPPWA) mSDK's Transaction (the payment gateway this machine lacks): the
// paid transaction the stand-in checkout returns, naming its checkout id.
package com.oppwa.mobile.connect.provider;

import android.os.Parcel;
import android.os.Parcelable;

public class Transaction implements Parcelable {
    private final String mCheckoutId;

    public Transaction(String checkoutId) {
        mCheckoutId = checkoutId;
    }

    public String getCheckoutId() {
        return mCheckoutId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCheckoutId);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel source) {
            return new Transaction(source.readString());
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}

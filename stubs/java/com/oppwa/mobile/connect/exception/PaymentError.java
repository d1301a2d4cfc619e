// Stand-in for the HyperPay (OPPWA) mSDK's PaymentError (the payment gateway this machine lacks).
package com.oppwa.mobile.connect.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only a message and info, unlike the mSDK's PaymentError, which also carries an ErrorCode
 * read through getErrorCode().
 */
public class PaymentError implements Parcelable {
    private final String mErrorMessage;
    private final String mErrorInfo;

    public PaymentError(String errorMessage, String errorInfo) {
        mErrorMessage = errorMessage;
        mErrorInfo = errorInfo;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mErrorMessage);
        dest.writeString(mErrorInfo);
    }

    public static final Creator<PaymentError> CREATOR = new Creator<PaymentError>() {
        @Override
        public PaymentError createFromParcel(Parcel source) {
            return new PaymentError(source.readString(), source.readString());
        }

        @Override
        public PaymentError[] newArray(int size) {
            return new PaymentError[size];
        }
    };
}

/*
 * Holds four optional strings, all null until set, and carries them between screens by writing and
 * reading them through a Parcel in one fixed order.
 */
package com.galmetra.android.defaults.app.business.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error as the screens show it: a code, the message (cause), the captcha key a login failure
 * may carry, and data a presenter attaches. Screens hand it on as a Parcelable extra.
 */
public class AppErrorInfo implements Parcelable {

    private String errorCode;
    private String cause;
    private String verifyCode;
    private String data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public AppErrorInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes; adding or reordering a field means changing
     * both, or values land in the wrong fields.
     */
    protected AppErrorInfo(Parcel in) {
        errorCode = in.readString();
        cause = in.readString();
        verifyCode = in.readString();
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null.
        dest.writeString(errorCode);
        dest.writeString(cause);
        dest.writeString(verifyCode);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object through the Parcel
     * constructor.
     */
    public static final Creator<AppErrorInfo> CREATOR = new Creator<AppErrorInfo>() {
        @Override
        public AppErrorInfo createFromParcel(Parcel in) {
            return new AppErrorInfo(in);
        }

        @Override
        public AppErrorInfo[] newArray(int size) {
            return new AppErrorInfo[size];
        }
    };
}

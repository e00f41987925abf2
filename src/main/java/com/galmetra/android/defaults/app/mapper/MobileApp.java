/*
 * Holder for one app entry that can be passed between components through a Parcel. The Parcel
 * constructor reads the three strings in the same order that writeToParcel writes them.
 */
package com.galmetra.android.defaults.app.mapper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app (module) the corp has opened for the user. Parcelable, as the home page hands lists of
 * them to its fragments in arguments.
 */
public class MobileApp implements Parcelable {

    private String appCode;
    private String appName;
    private String appType;

    public MobileApp() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: code, name, type. Swapping any two
     * would silently mix up the fields.
     */
    protected MobileApp(Parcel in) {
        appCode = in.readString();
        appName = in.readString();
        appType = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR, so it has to stay public static final with
     * that name.
     */
    public static final Creator<MobileApp> CREATOR = new Creator<MobileApp>() {
        @Override
        public MobileApp createFromParcel(Parcel in) {
            return new MobileApp(in);
        }

        @Override
        public MobileApp[] newArray(int size) {
            return new MobileApp[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appCode);
        dest.writeString(appName);
        dest.writeString(appType);
    }

    @Override
    public int describeContents() {
        // 0 because the object carries only strings and no file descriptors.
        return 0;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}

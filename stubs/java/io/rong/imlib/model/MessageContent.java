// Stand-in for RongCloud IMLib 2.x: plain stand-in; the base of message bodies, passed around as Parcelables.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}

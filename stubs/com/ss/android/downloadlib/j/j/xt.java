// Stand-in for the Pangle download library's event sent to its remote service (shrunk names):
// e is the sending app's package, f the event tag; both are written to the Parcel.
package com.ss.android.downloadlib.j.j;

import android.os.Parcel;
import android.os.Parcelable;

public class xt implements Parcelable {
    public String e;
    public String f;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(e);
        dest.writeString(f);
    }
}

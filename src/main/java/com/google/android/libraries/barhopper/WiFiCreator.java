/*
 * Turns a Parcel back into a Barcode.WiFi through its Parcel constructor, and allocates
 * null-filled WiFi arrays of the requested size.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class WiFiCreator implements Parcelable.Creator<Barcode.WiFi> {
    @Override public final Barcode.WiFi createFromParcel(Parcel in) { return new Barcode.WiFi(in); }
    @Override public final Barcode.WiFi[] newArray(int size) { return new Barcode.WiFi[size]; }
}

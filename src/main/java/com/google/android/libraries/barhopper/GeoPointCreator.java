/*
 * Restores Barcode.GeoPoint values from a Parcel through the GeoPoint(Parcel) constructor, and
 * returns null-filled GeoPoint arrays of the requested length.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class GeoPointCreator implements Parcelable.Creator<Barcode.GeoPoint> {
    @Override public final Barcode.GeoPoint createFromParcel(Parcel in) { return new Barcode.GeoPoint(in); }
    @Override public final Barcode.GeoPoint[] newArray(int size) { return new Barcode.GeoPoint[size]; }
}

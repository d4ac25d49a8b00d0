/*
 * Restores Barcode.UrlBookmark objects from a Parcel through the UrlBookmark(Parcel) constructor,
 * and allocates null-filled UrlBookmark arrays of the requested length.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class UrlBookmarkCreator implements Parcelable.Creator<Barcode.UrlBookmark> {
    @Override public final Barcode.UrlBookmark createFromParcel(Parcel in) { return new Barcode.UrlBookmark(in); }
    @Override public final Barcode.UrlBookmark[] newArray(int size) { return new Barcode.UrlBookmark[size]; }
}

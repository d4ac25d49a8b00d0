/*
 * Reads Barcode.Email objects back from a Parcel through the Email(Parcel) constructor, and
 * allocates typed Email arrays of a given size.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class EmailCreator implements Parcelable.Creator<Barcode.Email> {
    @Override public final Barcode.Email createFromParcel(Parcel in) { return new Barcode.Email(in); }
    @Override public final Barcode.Email[] newArray(int size) { return new Barcode.Email[size]; }
}

/*
 * Reads Barcode.Phone objects back from a Parcel through the Phone(Parcel) constructor, and
 * allocates typed Phone arrays of a given size.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneCreator implements Parcelable.Creator<Barcode.Phone> {
    @Override public final Barcode.Phone createFromParcel(Parcel in) { return new Barcode.Phone(in); }
    @Override public final Barcode.Phone[] newArray(int size) { return new Barcode.Phone[size]; }
}

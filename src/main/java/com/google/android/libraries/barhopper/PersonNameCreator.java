/*
 * Recreates Barcode.PersonName objects from a Parcel using their Parcel constructor, and allocates
 * null-filled PersonName arrays of the requested size.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class PersonNameCreator implements Parcelable.Creator<Barcode.PersonName> {
    @Override public final Barcode.PersonName createFromParcel(Parcel in) { return new Barcode.PersonName(in); }
    @Override public final Barcode.PersonName[] newArray(int size) { return new Barcode.PersonName[size]; }
}

/*
 * Rebuilds Barcode.Address values from a Parcel by handing the Parcel to the Address constructor,
 * and returns null-filled Address arrays of a requested size.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressCreator implements Parcelable.Creator<Barcode.Address> {
    @Override public final Barcode.Address createFromParcel(Parcel in) { return new Barcode.Address(in); }
    @Override public final Barcode.Address[] newArray(int size) { return new Barcode.Address[size]; }
}

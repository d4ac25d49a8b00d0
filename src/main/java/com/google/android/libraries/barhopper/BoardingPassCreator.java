/*
 * Restores Barcode.BoardingPass objects from a Parcel through the BoardingPass(Parcel)
 * constructor, and allocates null-filled BoardingPass arrays when the Parcel framework asks for
 * them.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class BoardingPassCreator implements Parcelable.Creator<Barcode.BoardingPass> {
    @Override public final Barcode.BoardingPass createFromParcel(Parcel in) { return new Barcode.BoardingPass(in); }
    @Override public final Barcode.BoardingPass[] newArray(int size) { return new Barcode.BoardingPass[size]; }
}

/*
 * Supplies the Parcel framework with Barcode.ContactInfo objects read by the ContactInfo(Parcel)
 * constructor, and with null-filled ContactInfo arrays of a given length.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactInfoCreator implements Parcelable.Creator<Barcode.ContactInfo> {
    @Override public final Barcode.ContactInfo createFromParcel(Parcel in) { return new Barcode.ContactInfo(in); }
    @Override public final Barcode.ContactInfo[] newArray(int size) { return new Barcode.ContactInfo[size]; }
}

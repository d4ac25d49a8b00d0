/*
 * Turns a Parcel back into a Barcode.DriverLicense through its Parcel constructor, and creates
 * null-filled DriverLicense arrays of the requested length for Parcel array reads.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class DriverLicenseCreator implements Parcelable.Creator<Barcode.DriverLicense> {
    @Override public final Barcode.DriverLicense createFromParcel(Parcel in) { return new Barcode.DriverLicense(in); }
    @Override public final Barcode.DriverLicense[] newArray(int size) { return new Barcode.DriverLicense[size]; }
}

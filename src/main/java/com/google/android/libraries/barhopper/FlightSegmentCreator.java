/*
 * Rebuilds Barcode.FlightSegment objects by giving the Parcel to the FlightSegment constructor,
 * and allocates null-filled FlightSegment arrays of the requested size.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class FlightSegmentCreator implements Parcelable.Creator<Barcode.FlightSegment> {
    @Override public final Barcode.FlightSegment createFromParcel(Parcel in) { return new Barcode.FlightSegment(in); }
    @Override public final Barcode.FlightSegment[] newArray(int size) { return new Barcode.FlightSegment[size]; }
}

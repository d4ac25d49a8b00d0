/*
 * Lets Parcel code recreate Barcode.CalendarDateTime: createFromParcel leaves all reading to the
 * CalendarDateTime(Parcel) constructor, and newArray returns a typed array of nulls.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class CalendarDateTimeCreator implements Parcelable.Creator<Barcode.CalendarDateTime> {
    @Override public final Barcode.CalendarDateTime createFromParcel(Parcel in) { return new Barcode.CalendarDateTime(in); }
    @Override public final Barcode.CalendarDateTime[] newArray(int size) { return new Barcode.CalendarDateTime[size]; }
}

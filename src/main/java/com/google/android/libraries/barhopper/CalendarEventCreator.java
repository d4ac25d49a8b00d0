/*
 * Recreates Barcode.CalendarEvent objects from a Parcel by passing it to their constructor, and
 * builds null-filled CalendarEvent arrays of the requested size.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class CalendarEventCreator implements Parcelable.Creator<Barcode.CalendarEvent> {
    @Override public final Barcode.CalendarEvent createFromParcel(Parcel in) { return new Barcode.CalendarEvent(in); }
    @Override public final Barcode.CalendarEvent[] newArray(int size) { return new Barcode.CalendarEvent[size]; }
}

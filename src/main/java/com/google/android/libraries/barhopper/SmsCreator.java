/*
 * Rebuilds Barcode.Sms objects by handing the Parcel to the Sms constructor, and creates
 * null-filled Sms arrays of the requested size.
 */
package com.google.android.libraries.barhopper;

import android.os.Parcel;
import android.os.Parcelable;

final class SmsCreator implements Parcelable.Creator<Barcode.Sms> {
    @Override public final Barcode.Sms createFromParcel(Parcel in) { return new Barcode.Sms(in); }
    @Override public final Barcode.Sms[] newArray(int size) { return new Barcode.Sms[size]; }
}

/*
 * Rebuilds a zal object from a safe-parcel: field 1 is an int, field 2 a string and field 3 a
 * typed list of zam items. Fields may come in any order, unknown ids are skipped, and missing
 * fields stay 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ZalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset from the object header bounds the field loop; ensureAtEnd throws unless
        // parsing stops exactly at that offset.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String readString = null;
        int readInt = 0;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                        continue;
                    } else {
                        // Each list element is built by zam.CREATOR.
                        arrayList = SafeParcelReader.createTypedList(parcel, header, zam.CREATOR);
                        continue;
                    }
                } else {
                    readString = SafeParcelReader.createString(parcel, header);
                    continue;
                }
            } else {
                readInt = SafeParcelReader.readInt(parcel, header);
                continue;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zal(readInt, readString, arrayList);
    }

    @Override
    /* 构建数组 */
    public final Object[] newArray(int i) {
        // Elements of the returned array start as null.
        return new zal[i];
    }
}

/*
 * Rebuilds a zan object from a safe-parcel: field 1 is an int, field 2 a typed list of zal items
 * and field 3 a string. The constructor takes them in that order. Unknown ids are skipped, and
 * missing fields stay 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ZanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The header's end offset limits the loop; ensureAtEnd throws if the read position does
        // not match it afterwards.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        int readInt = 0;
        String readString = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                        continue;
                    } else {
                        readString = SafeParcelReader.createString(parcel, header);
                        continue;
                    }
                } else {
                    // Each list element is built by zal.CREATOR, so zal and zan parcels can nest
                    // inside each other.
                    arrayList = SafeParcelReader.createTypedList(parcel, header, zal.CREATOR);
                    continue;
                }
            } else {
                readInt = SafeParcelReader.readInt(parcel, header);
                continue;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zan(readInt, arrayList, readString);
    }

    @Override
    /* 构建数组 */
    public final Object[] newArray(int i) {
        return new zan[i];
    }
}

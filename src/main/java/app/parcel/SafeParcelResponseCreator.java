/*
 * Rebuilds a SafeParcelResponse from a Play services safe-parcel: field 1 is an int, field 2 a
 * nested Parcel and field 3 a zan object. Fields may arrive in any order, unknown ids are skipped,
 * and absent fields keep their defaults of 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns this object's end offset. The loop reads fields up to it,
        // and ensureAtEnd throws if reading does not stop exactly there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Parcel readParcel = null;
        int readInt = 0;
        zan readTypedObject = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                        continue;
                    } else {
                        readTypedObject = (zan) SafeParcelReader.createParcelable(parcel, header, zan.CREATOR);
                        continue;
                    }
                } else {
                    readParcel = SafeParcelReader.createParcel(parcel, header);
                    continue;
                }
            } else {
                readInt = SafeParcelReader.readInt(parcel, header);
                continue;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SafeParcelResponse(readInt, readParcel, readTypedObject);
    }

    @Override
    /* 构建数组 */
    public final Object[] newArray(int i) {
        // The new array's elements start as null.
        return new SafeParcelResponse[i];
    }
}

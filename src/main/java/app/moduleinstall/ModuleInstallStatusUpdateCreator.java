package app.moduleinstall;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class ModuleInstallStatusUpdateCreator
        implements android.os.Parcelable.Creator<ModuleInstallStatusUpdate> {

    @Override
    public final ModuleInstallStatusUpdate createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        int result = 0;
        int installState = 0;
        int result1 = 0;
        // These stay null when fields 3 or 4 are absent, so absence is kept apart from 0, unlike
        // the int fields.
        Long result2 = null;
        Long result3 = null;
        while (parcel.dataPosition() < validate){
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);

            // Field ids 1 to 5 map to the constructor arguments in the same order. Unknown ids are
            // skipped.
            switch (fieldId){
                case 1:
                    result1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    installState = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    result2 = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 4:
                    result3 = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 5:
                    result = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate);
        // result1 holds field 1 and result holds field 5, despite their names.
        return new ModuleInstallStatusUpdate(result1, installState, result2, result3, result);
    }

    @Override
    public final ModuleInstallStatusUpdate[] newArray(int size) {
        return new ModuleInstallStatusUpdate[size];
    }
}

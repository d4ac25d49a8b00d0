package app.moduleinstall;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public final class ModuleInstallResponseCreator
        implements android.os.Parcelable.Creator<ModuleInstallResponse> {

    @Override
    public final ModuleInstallResponse createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        int result = 0;
        boolean result1 = false;
        while (parcel.dataPosition() < validate) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Here field 1 is the int and field 2 the boolean, the reverse of
            // ModuleAvailabilityResponse.
            if (fieldId != 1){
                if (fieldId != 2){
                    SafeParcelReader.skipUnknownField(parcel, header);
                }else {
                    result1 = SafeParcelReader.readBoolean(parcel, header);
                }
            }else {
                result = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if the read position did not land exactly on the object's end.
        SafeParcelReader.ensureAtEnd(parcel, validate);
        // Fields that are missing default to 0 and false.
        return new ModuleInstallResponse(result, result1);
    }

    @Override
    public final ModuleInstallResponse[] newArray(int size) {
        return new ModuleInstallResponse[size];
    }
}

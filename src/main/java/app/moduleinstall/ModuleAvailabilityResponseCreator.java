/*
 * Rebuilds a ModuleAvailabilityResponse from a safe-parcel: the object header gives the end
 * position, then each field header is read in turn, field 1 supplying the availability flag, field
 * 2 the status code, and other ids being skipped.
 */
package app.moduleinstall;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;

import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

public final class ModuleAvailabilityResponseCreator
        implements android.os.Parcelable.Creator<ModuleAvailabilityResponse> {

    @Override
    public final ModuleAvailabilityResponse createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int availabilityStatus = 0;
        boolean modulesAvailable = false;
        // Fields may come in any order; an absent one keeps its default, so an empty parcel yields
        // false with status 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);

            if (fieldId != 1){
                if (fieldId != 2){
                    SafeParcelReader.skipUnknownField(parcel, header);
                }else {
                    availabilityStatus = SafeParcelReader.readInt(parcel, header);
                }
            }else {
                modulesAvailable = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end the header gave.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ModuleAvailabilityResponse(modulesAvailable, availabilityStatus);
    }

    @Override
    public final ModuleAvailabilityResponse[] newArray(int size) {
        return new ModuleAvailabilityResponse[size];
    }
}

/*
 * Rebuilds a ModuleInstallResponse from a safe-parcel: field 1 gives the session id, field 2
 * whether the listener should be unregistered, and any other field id is skipped until the end the
 * object header gives.
 */
package app.moduleinstall;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public final class ModuleInstallResponseCreator
        implements android.os.Parcelable.Creator<ModuleInstallResponse> {

    @Override
    public final ModuleInstallResponse createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults kept when a field is absent: session 0 and false, so an empty parcel yields
        // exactly these.
        int sessionId = 0;
        boolean shouldUnregisterListener = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1){
                if (fieldId != 2){
                    SafeParcelReader.skipUnknownField(parcel, header);
                }else {
                    shouldUnregisterListener = SafeParcelReader.readBoolean(parcel, header);
                }
            }else {
                sessionId = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Verifies that reading stopped exactly at that end before the response is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ModuleInstallResponse(sessionId, shouldUnregisterListener);
    }

    @Override
    public final ModuleInstallResponse[] newArray(int size) {
        return new ModuleInstallResponse[size];
    }
}

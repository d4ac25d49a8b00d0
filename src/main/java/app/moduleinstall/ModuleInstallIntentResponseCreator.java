/*
 * Rebuilds a ModuleInstallIntentResponse from a safe-parcel by reading field headers up to the end
 * the object header gives, taking a PendingIntent from field 1 and skipping every other field.
 */
package app.moduleinstall;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;

public final class ModuleInstallIntentResponseCreator
        implements android.os.Parcelable.Creator<ModuleInstallIntentResponse> {

    @Override
    public final ModuleInstallIntentResponse createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null when field 1 is absent, and the response is then built with a null intent.
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < end){
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);

            if (fieldId != 1){
                SafeParcelReader.skipUnknownField(parcel, header);
            }else {
                pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(
                        parcel, header, PendingIntent.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ModuleInstallIntentResponse(pendingIntent);
    }

    @Override
    public final ModuleInstallIntentResponse[] newArray(int size) {
        // Every slot starts out null; filling them is left to the caller.
        return new ModuleInstallIntentResponse[size];
    }
}

/*
 * Rebuilds a ModuleInstallStatusUpdate from a safe-parcel, reading field headers until the end the
 * object header gives. Ids 1 to 5 fill session id, install state, bytes downloaded, total bytes
 * and error code; other ids are skipped, and the values reach the constructor in that same order.
 */
package app.moduleinstall;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class ModuleInstallStatusUpdateCreator
        implements android.os.Parcelable.Creator<ModuleInstallStatusUpdate> {

    @Override
    public final ModuleInstallStatusUpdate createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int errorCode = 0;
        int installState = 0;
        int sessionId = 0;
        // Boxed so that an absent byte count stays null rather than reading as 0, while the int
        // fields fall back to 0.
        Long bytesDownloaded = null;
        Long totalBytesToDownload = null;
        while (parcel.dataPosition() < end){
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);

            // Each field is matched by its id, so a parcel that lists field 5 before field 1 gives
            // the same result.
            switch (fieldId){
                case 1:
                    sessionId = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    installState = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    bytesDownloaded = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 4:
                    totalBytesToDownload = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 5:
                    errorCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ModuleInstallStatusUpdate(sessionId, installState, bytesDownloaded, totalBytesToDownload, errorCode);
    }

    @Override
    public final ModuleInstallStatusUpdate[] newArray(int size) {
        return new ModuleInstallStatusUpdate[size];
    }
}

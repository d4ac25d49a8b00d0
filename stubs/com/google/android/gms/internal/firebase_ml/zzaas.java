// Stand-in for a message type of Firebase ML Vision's shaded protos (shrunk names); only used as
// a field type.
package com.google.android.gms.internal.firebase_ml;

public final class zzaas {
    public static final class zza {
    }
}

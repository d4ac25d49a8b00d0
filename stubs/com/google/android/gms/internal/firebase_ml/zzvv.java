// Stand-in for the protobuf-lite byte string shaded into Firebase ML Vision (shrunk names);
// zzchp is the empty one.
package com.google.android.gms.internal.firebase_ml;

public final class zzvv {
    public static final zzvv zzchp = new zzvv(new byte[0]);
    private final byte[] bytes;

    private zzvv(byte[] bytes) {
        this.bytes = bytes;
    }
}

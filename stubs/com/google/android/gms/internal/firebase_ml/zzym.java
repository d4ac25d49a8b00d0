// Stand-in for the protobuf-lite message interface shaded into Firebase ML Vision (shrunk name).
package com.google.android.gms.internal.firebase_ml;

public interface zzym {
}

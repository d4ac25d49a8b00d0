// Stand-in for the protobuf-lite parser interface shaded into Firebase ML Vision (shrunk name).
package com.google.android.gms.internal.firebase_ml;

public interface zzyx<T> {
}

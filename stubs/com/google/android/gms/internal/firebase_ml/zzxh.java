// Stand-in for the protobuf-lite repeated-number list shaded into Firebase ML Vision (shrunk name).
package com.google.android.gms.internal.firebase_ml;

import java.util.ArrayList;

public class zzxh extends ArrayList<Number> {
}

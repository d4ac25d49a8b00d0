/*
 * Builds, when the class loads, the table that ModelOptions.zza reads to pick its case, one slot
 * per element of zzwz.zzg's values array.
 */
package com.google.barhopper.deeplearning;

// Maps the runtime's method kinds to the case numbers used by ModelOptions.zza.
/* package */ final class ModelOptionsSwitchMap {
  static final int[] ordinalMap;

  static {
    ordinalMap = new int[
        com.google.android.gms.internal.firebase_ml.zzwz.zzg.values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0().length];
    // The - 1 turns each 1-based constant into an index. The catch keeps class initialisation
    // going when a constant does not exist, leaving that slot 0 so ModelOptions.zza throws
    // UnsupportedOperationException for it.
    try { ordinalMap[com.google.android.gms.internal.firebase_ml.zzwz.zzg.zzclw - 1] = 1; } catch (NoSuchFieldError e) {}
    try { ordinalMap[com.google.android.gms.internal.firebase_ml.zzwz.zzg.zzclx - 1] = 2; } catch (NoSuchFieldError e) {}
    try { ordinalMap[com.google.android.gms.internal.firebase_ml.zzwz.zzg.zzclv - 1] = 3; } catch (NoSuchFieldError e) {}
    try { ordinalMap[com.google.android.gms.internal.firebase_ml.zzwz.zzg.zzcly - 1] = 4; } catch (NoSuchFieldError e) {}
    try { ordinalMap[com.google.android.gms.internal.firebase_ml.zzwz.zzg.zzclz - 1] = 5; } catch (NoSuchFieldError e) {}
    try { ordinalMap[com.google.android.gms.internal.firebase_ml.zzwz.zzg.zzclt - 1] = 6; } catch (NoSuchFieldError e) {}
    try { ordinalMap[com.google.android.gms.internal.firebase_ml.zzwz.zzg.zzclu - 1] = 7; } catch (NoSuchFieldError e) {}
  }
}

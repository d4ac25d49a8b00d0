/*
 * Holds one set of detector client settings, including a nested DetectorConfig, whose fields start
 * at the values set below, and answers the inherited runtime through zza.
 * BarcodeDetectorClientOptionsSwitchMap turns the runtime's method number into a case that returns
 * a new instance, a Builder, the schema built on DEFAULT_INSTANCE, DEFAULT_INSTANCE itself, or a
 * parser that is created once. The static block creates DEFAULT_INSTANCE before any Builder can
 * exist, because Builder's constructor passes it to its superclass.
 */
package com.google.barhopper.deeplearning;

public final class BarcodeDetectorClientOptions extends com.google.android.gms.internal.firebase_ml.zzwz<BarcodeDetectorClientOptions, com.google.barhopper.deeplearning.BarcodeDetectorClientOptions.Builder> implements com.google.android.gms.internal.firebase_ml.zzym {
  private  BarcodeDetectorClientOptions () {}
  private com.google.barhopper.deeplearning.DetectorConfig detectorConfig_;
  private int bitField0_;
  private com.google.android.gms.internal.firebase_ml.zzaas.zza options_;
  private java.lang.String modelPath_ = "";
  private com.google.android.gms.internal.firebase_ml.zzvv modelToken_ = com.google.android.gms.internal.firebase_ml.zzvv.zzchp;
  /**
   * A fresh instance starts with 10 here, 0.5F and 0.05F in the two thresholds, 1 in mode_, 320 in
   * inputSize_, 4 in threadCount_ and 2 in delegateType_.
   */
  private int maxDetections_ = 10;
  private float scoreThreshold_ = 0.5F;
  private float nmsThreshold_ = 0.05F;
  private com.google.android.gms.internal.firebase_ml.zzxh rawLabels_ = zzur();
  private int mode_ = 1;
  private int inputSize_ = 320;
  private int threadCount_ = 4;
  private int delegateType_ = 2;

  public static final class Builder extends
      com.google.android.gms.internal.firebase_ml.zzwz.zzb<
        BarcodeDetectorClientOptions, Builder> implements
      com.google.android.gms.internal.firebase_ml.zzym {

    private Builder() {
      super(DEFAULT_INSTANCE);

    }

  }
  // Answers the message runtime's requests: new instance, builder, schema, default instance, parser, initialization state.
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object zza(
      int method, Object arg0, Object arg1) {
    // The method number is 1-based, so method m reads slot m - 1. A slot left at 0 matches no case
    // and reaches the throw below, and an m outside 1 to the table length throws
    // ArrayIndexOutOfBoundsException instead.
    switch (BarcodeDetectorClientOptionsSwitchMap.ordinalMap[method - 1]) {
      case 1: {
        return new BarcodeDetectorClientOptions();
      }
      case 2: {
        return new Builder();
      }
      case 3: {
        Object[] objects = new Object[] {
          "",
          "",
          "",
          "",
          "",
          "",
          "",
          "",
          "",
          "",
          "",
          "",
          "",
        };
        String info =
            "";
        return zza(DEFAULT_INSTANCE, info, objects);
      }
      case 4: {
        return DEFAULT_INSTANCE;
      }
      case 5: {
        com.google.android.gms.internal.firebase_ml.zzyx<BarcodeDetectorClientOptions> parser = PARSER;
        // PARSER is volatile and is read once without the lock, then read again under the class
        // lock. Two threads racing here therefore cannot each store their own parser.
        if (parser == null) {
          synchronized (BarcodeDetectorClientOptions.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.android.gms.internal.firebase_ml.zzwz.zza<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
    case 6: {
        return (byte) 1;
      }
      case 7: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final com.google.barhopper.deeplearning.BarcodeDetectorClientOptions DEFAULT_INSTANCE;

  static {
    BarcodeDetectorClientOptions defaultInstance = new BarcodeDetectorClientOptions();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.android.gms.internal.firebase_ml.zzwz.zza(
        BarcodeDetectorClientOptions.class, defaultInstance);
  }

  private static volatile com.google.android.gms.internal.firebase_ml.zzyx<BarcodeDetectorClientOptions> PARSER;
}

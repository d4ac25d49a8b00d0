/*
 * Holds a list of ModelOptions in models_ and answers the inherited runtime through zza.
 * DetectorConfigSwitchMap turns the runtime's method number into a case that returns a new
 * DetectorConfig, a Builder, a schema whose object array includes ModelOptions.class, the shared
 * DEFAULT_INSTANCE, or a parser made on first use. The static block builds DEFAULT_INSTANCE and
 * passes it to the inherited zza before any Builder can hand it to its superclass.
 */
package com.google.barhopper.deeplearning;

public final class DetectorConfig extends com.google.android.gms.internal.firebase_ml.zzwz<DetectorConfig, com.google.barhopper.deeplearning.DetectorConfig.Builder> implements com.google.android.gms.internal.firebase_ml.zzym {
  private  DetectorConfig () {}
  private com.google.android.gms.internal.firebase_ml.zzxl<com.google.barhopper.deeplearning.ModelOptions> models_ = zzus();

  public static final class Builder extends
      com.google.android.gms.internal.firebase_ml.zzwz.zzb<
        com.google.barhopper.deeplearning.DetectorConfig, Builder> implements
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
    // Method m reads slot m - 1. A slot still at 0, because its constant raised NoSuchFieldError
    // in the switch map, matches no case and falls to the UnsupportedOperationException at the
    // end.
    switch (DetectorConfigSwitchMap.ordinalMap[method - 1]) {
      case 1: {
        return new DetectorConfig();
      }
      case 2: {
        return new Builder();
      }
      case 3: {
        Object[] objects = new Object[] {
          "",
          com.google.barhopper.deeplearning.ModelOptions.class,
        };
        String info =
            "";
        return zza(DEFAULT_INSTANCE, info, objects);
      }
      case 4: {
        return DEFAULT_INSTANCE;
      }
      case 5: {
        com.google.android.gms.internal.firebase_ml.zzyx<DetectorConfig> parser = PARSER;
        // Checked once without the lock and again inside it, so only the first thread to get here
        // stores a parser in the volatile PARSER, and later callers reuse that one.
        if (parser == null) {
          synchronized (DetectorConfig.class) {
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

  private static final com.google.barhopper.deeplearning.DetectorConfig DEFAULT_INSTANCE;

  static {
    DetectorConfig defaultInstance = new DetectorConfig();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.android.gms.internal.firebase_ml.zzwz.zza(
        DetectorConfig.class, defaultInstance);
  }

  private static volatile com.google.android.gms.internal.firebase_ml.zzyx<DetectorConfig> PARSER;
}

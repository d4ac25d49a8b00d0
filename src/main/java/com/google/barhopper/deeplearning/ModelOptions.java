/*
 * Holds four int fields, a bit field and the two lists scales_ and ratios_, and answers the
 * inherited runtime through zza. ModelOptionsSwitchMap maps the runtime's method number to a case
 * that returns a new instance, a Builder, a schema of seven entries built on DEFAULT_INSTANCE,
 * DEFAULT_INSTANCE itself, or a parser made on first use. DetectorConfig keeps its models_ as a
 * list of this type.
 */
package com.google.barhopper.deeplearning;

public final class ModelOptions extends com.google.android.gms.internal.firebase_ml.zzwz<ModelOptions, ModelOptions.Builder> implements com.google.android.gms.internal.firebase_ml.zzym {
  private  ModelOptions () {}
  /**
   * Java leaves these ints at 0 on a new instance; unlike BarcodeDetectorClientOptions, no
   * starting values are set here.
   */
  private int height_;
  private int stride_;
  private int width_;
  private int depth_;
  private int bitField0_;
  private com.google.android.gms.internal.firebase_ml.zzxh scales_ = zzur();
  private com.google.android.gms.internal.firebase_ml.zzxh ratios_ = zzur();

  public static final class Builder extends
      com.google.android.gms.internal.firebase_ml.zzwz.zzb<
        com.google.barhopper.deeplearning.ModelOptions, Builder> implements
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
    switch (ModelOptionsSwitchMap.ordinalMap[method - 1]) {
      case 1: {
        return new ModelOptions();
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
        };
        String info =
            "";
        return zza(DEFAULT_INSTANCE, info, objects);
      }
      case 4: {
        return DEFAULT_INSTANCE;
      }
      case 5: {
        com.google.android.gms.internal.firebase_ml.zzyx<ModelOptions> parser = PARSER;
        // Same double-checked pattern as the other message classes: reading PARSER again under the
        // class lock keeps a racing thread from storing a second parser.
        if (parser == null) {
          synchronized (ModelOptions.class) {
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
    // Returns the byte 1 whatever arg0 and arg1 are; case 7 also ignores both arguments and
    // returns null.
    case 6: {
        return (byte) 1;
      }
      case 7: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static final com.google.barhopper.deeplearning.ModelOptions DEFAULT_INSTANCE;

  static {
    ModelOptions defaultInstance = new ModelOptions();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.android.gms.internal.firebase_ml.zzwz.zza(
        ModelOptions.class, defaultInstance);
  }

  private static volatile com.google.android.gms.internal.firebase_ml.zzyx<ModelOptions> PARSER;
}

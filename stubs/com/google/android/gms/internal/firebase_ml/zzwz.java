// Stand-in for the message base class of the protobuf-lite runtime shaded into Firebase ML
// Vision (firebase-ml-vision, not served by the registries here), under its shrunk names: zza
// registers a default instance or builds message info, zzus/zzur make empty lists; zzb is the
// builder base, zza the parser, zzg the runtime's method kinds.
package com.google.android.gms.internal.firebase_ml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class zzwz<M extends zzwz<M, B>, B extends zzwz.zzb<M, B>> {
    private static final Map<Class<?>, zzwz<?, ?>> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    protected abstract Object zza(int method, Object arg0, Object arg1);

    protected static <T extends zzwz<?, ?>> void zza(Class<T> type, T defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    /** Message info: the default instance, its field-info string and its field objects. */
    protected static Object zza(zzym defaultInstance, String info, Object[] objects) {
        return new Object[] {defaultInstance, info, objects};
    }

    protected static <E> zzxl<E> zzus() {
        return new zzxl<>();
    }

    protected static zzxh zzur() {
        return new zzxh();
    }

    public static class zzb<M extends zzwz<M, B>, B extends zzb<M, B>> {
        protected final M defaultInstance;

        protected zzb(M defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    public static class zza<T extends zzwz<T, ?>> implements zzyx<T> {
        private final T defaultInstance;

        public zza(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    public static final class zzg {
        public static final int zzclt = 1;
        public static final int zzclu = 2;
        public static final int zzclv = 3;
        public static final int zzclw = 4;
        public static final int zzclx = 5;
        public static final int zzcly = 6;
        public static final int zzclz = 7;

        public static int[] values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0() {
            return new int[] {zzclt, zzclu, zzclv, zzclw, zzclx, zzcly, zzclz};
        }
    }
}

// Stand-in for the device SDK's helper class com.basic.G (native SDK in the original): packs the
// SDK's "st_N_name" structs to and from bytes, and converts C strings and hex values.
package com.basic;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class G {
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /** The public fields named st_N_xxx of a struct class, in the order of N. */
    private static List<Field> fields(Class<?> cls) {
        List<Field> list = FIELDS.get(cls);
        if (list == null) {
            list = new ArrayList<>();
            for (Field f : cls.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.getName().matches("st_\\d+_.*")) {
                    list.add(f);
                }
            }
            list.sort((a, b) -> Integer.compare(index(a), index(b)));
            FIELDS.put(cls, list);
        }
        return list;
    }

    private static int index(Field f) {
        String n = f.getName();
        return Integer.parseInt(n.substring(3, n.indexOf('_', 3)));
    }

    /** Packs a struct (or an array of structs) into little-endian bytes. */
    public static byte[] ObjToBytes(Object obj) {
        ByteBuffer buf = ByteBuffer.allocate(size(obj)).order(ByteOrder.LITTLE_ENDIAN);
        transfer(buf, obj, true);
        return buf.array();
    }

    /** Fills a struct (or every element of an array of structs) from bytes; returns the bytes used. */
    public static int BytesToObj(Object obj, byte[] data) {
        if (obj == null || data == null) {
            return 0;
        }
        ByteBuffer buf = ByteBuffer.allocate(Math.max(size(obj), data.length)).order(ByteOrder.LITTLE_ENDIAN);
        buf.put(data).rewind();
        transfer(buf, obj, false);
        return Math.min(buf.position(), data.length);
    }

    private static int size(Object obj) {
        if (obj == null) {
            return 0;
        }
        Class<?> c = obj.getClass();
        if (c.isArray()) {
            Class<?> e = c.getComponentType();
            int n = Array.getLength(obj);
            if (e.isPrimitive()) {
                return n * primSize(e);
            }
            int total = 0;
            for (int i = 0; i < n; i++) {
                total += size(element(obj, i));
            }
            return total;
        }
        if (c == Integer.class) return 4;
        if (c == Long.class) return 8;
        int total = 0;
        for (Field f : fields(c)) {
            if (f.getType().isPrimitive()) {
                total += primSize(f.getType());
            } else {
                total += size(value(obj, f));
            }
        }
        return total;
    }

    private static int primSize(Class<?> t) {
        if (t == byte.class || t == boolean.class) return 1;
        if (t == short.class || t == char.class) return 2;
        if (t == long.class || t == double.class) return 8;
        return 4;
    }

    private static Object element(Object array, int i) {
        Object v = Array.get(array, i);
        if (v == null) {
            v = create(array.getClass().getComponentType());
            Array.set(array, i, v);
        }
        return v;
    }

    private static Object value(Object obj, Field f) {
        try {
            Object v = f.get(obj);
            if (v == null && !f.getType().isArray()) {
                v = create(f.getType());
                f.set(obj, v);
            }
            return v;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object create(Class<?> c) {
        try {
            return c.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no struct constructor: " + c, e);
        }
    }

    /** Writes obj into buf (out true) or fills obj from buf (out false), field by field. */
    private static void transfer(ByteBuffer buf, Object obj, boolean out) {
        if (obj == null) {
            return;
        }
        Class<?> c = obj.getClass();
        try {
            if (c.isArray()) {
                Class<?> e = c.getComponentType();
                for (int i = 0; i < Array.getLength(obj); i++) {
                    if (!e.isPrimitive()) {
                        transfer(buf, element(obj, i), out);
                    } else if (out) {
                        putPrim(buf, e, Array.get(obj, i));
                    } else {
                        Array.set(obj, i, getPrim(buf, e));
                    }
                }
                return;
            }
            for (Field f : fields(c)) {
                if (!f.getType().isPrimitive()) {
                    transfer(buf, value(obj, f), out);
                } else if (out) {
                    putPrim(buf, f.getType(), f.get(obj));
                } else {
                    f.set(obj, getPrim(buf, f.getType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putPrim(ByteBuffer buf, Class<?> t, Object v) {
        if (t == byte.class) buf.put((Byte) v);
        else if (t == boolean.class) buf.put((byte) ((Boolean) v ? 1 : 0));
        else if (t == short.class) buf.putShort((Short) v);
        else if (t == char.class) buf.putChar((Character) v);
        else if (t == long.class) buf.putLong((Long) v);
        else if (t == float.class) buf.putFloat((Float) v);
        else if (t == double.class) buf.putDouble((Double) v);
        else buf.putInt((Integer) v);
    }

    private static Object getPrim(ByteBuffer buf, Class<?> t) {
        if (t == byte.class) return buf.get();
        if (t == boolean.class) return buf.get() != 0;
        if (t == short.class) return buf.getShort();
        if (t == char.class) return buf.getChar();
        if (t == long.class) return buf.getLong();
        if (t == float.class) return buf.getFloat();
        if (t == double.class) return buf.getDouble();
        return buf.getInt();
    }

    /** The C string held in a byte buffer: the bytes before the first zero, as UTF-8. */
    public static String ToString(byte[] data) {
        return ToString(data, "UTF-8");
    }

    public static String ToString(byte[] data, String charset) {
        if (data == null) {
            return "";
        }
        int n = 0;
        while (n < data.length && data[n] != 0) {
            n++;
        }
        try {
            return new String(data, 0, n, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data, 0, n, StandardCharsets.UTF_8);
        }
    }

    /** The JSON text in a reply buffer (same as ToString, without a trailing zero). */
    public static String ToStringJson(byte[] data) {
        return ToString(data);
    }

    /** Writes a string into a fixed C string buffer, cut to leave room for the closing zero. */
    public static void SetValue(byte[] dst, String value) {
        if (dst == null) {
            return;
        }
        byte[] src = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        java.util.Arrays.fill(dst, (byte) 0);
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length - 1));
    }

    /** Copies one C string buffer into another. */
    public static void SetValue(byte[] dst, byte[] src) {
        SetValue(dst, ToString(src));
    }

    public static String ToURLString(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Parses "0x1F" (or plain decimal) into an int. */
    public static int getIntFromHex(String hex) {
        return (int) getLongFromHex(hex);
    }

    public static long getLongFromHex(String hex) {
        if (hex == null) {
            return 0;
        }
        String s = hex.trim();
        try {
            if (s.startsWith("0x") || s.startsWith("0X")) {
                return Long.parseLong(s.substring(2), 16);
            }
            return s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Formats an int as the SDK's 8-digit hex string, e.g. 7 gives "0x00000007". */
    public static String getHexFromInt(int value) {
        return String.format("0x%08X", value);
    }

    public static String UnescapeHtml3(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}

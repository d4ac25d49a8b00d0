// Stand-in for the device SDK's short-named helper com.basic.b (native SDK in the original):
// the same struct and C string conversions as com.basic.G.
package com.basic;

public class b {
    /** The C string in a reply or struct buffer. */
    public static String y(byte[] data) {
        return G.ToString(data);
    }

    public static String A(byte[] data) {
        return G.ToString(data);
    }

    /** Fills a struct from bytes. */
    public static int c(Object struct, byte[] data) {
        return G.BytesToObj(struct, data);
    }

    /** Packs a struct into bytes. */
    public static byte[] l(Object struct) {
        return G.ObjToBytes(struct);
    }

    /** An int as the SDK's hex string. */
    public static String F(Integer value) {
        return G.getHexFromInt(value == null ? 0 : value);
    }
}

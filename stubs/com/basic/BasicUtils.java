// Stand-in for the device SDK's com.basic.BasicUtils (native SDK in the original): the struct,
// C string and hex helpers of com.basic.G under the names the app calls them by.
package com.basic;

import com.lib.sdk.struct.SDBDeviceInfo;


public class BasicUtils {
    // ---- C string buffers ----

    public static String bytesToString(byte[] data) {
        return G.ToString(data);
    }

    public static String bytesToString(byte[] data, String charset) {
        return G.ToString(data, charset);
    }

    public static String encodeString(byte[] data, String charset) {
        return G.ToString(data, charset);
    }

    public static String decodeBytes(byte[] data, String charset) {
        return G.ToString(data, charset);
    }

    public static String toText(byte[] data) {
        return G.ToString(data);
    }

    public static String toJsonString(byte[] data) {
        return G.ToString(data);
    }

    public static String getCharEncode(byte[] data) {
        return G.ToString(data);
    }

    public static String decode(byte[] data) {
        return G.ToString(data);
    }

    public static String formatSn(byte[] data) {
        return G.ToString(data);
    }

    public static String formatMac(byte[] data) {
        return G.ToString(data);
    }

    public static String normalizeMac(byte[] data) {
        return G.ToString(data);
    }

    public static String toDevId(byte[] data) {
        return G.ToString(data);
    }

    public static String formatDevName(byte[] data) {
        return G.UnescapeHtml3(G.ToString(data));
    }

    public static String formatName(String name) {
        return G.UnescapeHtml3(name);
    }

    public static String decodeString(String s) {
        return G.UnescapeHtml3(s);
    }

    /** Reads the C string starting at offset; next[0] receives the offset after its closing zero. */
    public static String readString(byte[] data, int offset, int[] next) {
        int end = offset;
        while (data != null && end < data.length && data[end] != 0) {
            end++;
        }
        if (next != null && next.length > 0) {
            next[0] = end + 1;
        }
        if (data == null || offset >= data.length) {
            return "";
        }
        byte[] part = new byte[end - offset];
        System.arraycopy(data, offset, part, 0, part.length);
        return G.ToString(part);
    }

    public static void setValue(byte[] dst, String value) {
        G.SetValue(dst, value);
    }

    public static void copyString(byte[] dst, String value) {
        G.SetValue(dst, value);
    }

    public static void copyStringToBytes(byte[] dst, String value) {
        G.SetValue(dst, value);
    }

    public static void setStringValue(byte[] dst, String value) {
        G.SetValue(dst, value);
    }

    public static void setString(byte[] dst, byte[] src) {
        G.SetValue(dst, src);
    }

    /** Copies raw bytes, as many as both buffers hold. */
    public static void copyBytes(byte[] dst, byte[] src) {
        if (dst != null && src != null) {
            System.arraycopy(src, 0, dst, 0, Math.min(dst.length, src.length));
        }
    }

    public static void setBytesValue(byte[] dst, byte[] src) {
        copyBytes(dst, src);
    }

    // ---- structs ----

    public static byte[] structToBytes(Object struct) {
        return G.ObjToBytes(struct);
    }

    public static byte[] objToBytes(Object struct) {
        return G.ObjToBytes(struct);
    }

    public static byte[] objectToBytes(Object struct) {
        return G.ObjToBytes(struct);
    }

    public static byte[] toBytes(Object struct) {
        return G.ObjToBytes(struct);
    }

    public static byte[] toDeviceString(SDBDeviceInfo info) {
        return G.ObjToBytes(info);
    }

    public static int bytesToStruct(Object struct, byte[] data) {
        return G.BytesToObj(struct, data);
    }

    public static int bytesToObj(Object struct, byte[] data) {
        return G.BytesToObj(struct, data);
    }

    public static int bytesToObject(Object struct, byte[] data) {
        return G.BytesToObj(struct, data);
    }

    public static int copyFromBytes(Object struct, byte[] data) {
        return G.BytesToObj(struct, data);
    }

    public static int bytesToStructs(Object[] structs, byte[] data) {
        return G.BytesToObj(structs, data);
    }

    public static int bytesToObjects(Object[] structs, byte[] data) {
        return G.BytesToObj(structs, data);
    }

    public static int parseStructArray(Object[] structs, byte[] data) {
        return G.BytesToObj(structs, data);
    }

    // ---- hex strings ("0x00000007") ----

    public static long toLong(String hex) {
        return G.getLongFromHex(hex);
    }

    public static long toValue(String hex) {
        return G.getLongFromHex(hex);
    }

    public static int parseSize(String hex) {
        return G.getIntFromHex(hex);
    }

    public static int toInt(String hex) {
        return G.getIntFromHex(hex);
    }

    public static int hexStringToInt(String hex) {
        return G.getIntFromHex(hex);
    }

    public static int maskToInt(String hex) {
        return G.getIntFromHex(hex);
    }

    public static int parseNumber(String hex) {
        return G.getIntFromHex(hex);
    }

    public static int toImageState(String hex) {
        return G.getIntFromHex(hex);
    }

    public static int toPowerValue(String hex) {
        return G.getIntFromHex(hex);
    }

    public static int bitCount(String hex) {
        return Integer.bitCount(G.getIntFromHex(hex));
    }

    public static String intToMask(int value) {
        return G.getHexFromInt(value);
    }

    public static String intToString(int value) {
        return G.getHexFromInt(value);
    }

    public static String intToHexString(int value) {
        return G.getHexFromInt(value);
    }

    public static String fromImageState(int value) {
        return G.getHexFromInt(value);
    }

    public static String formatColor(Integer value) {
        return G.getHexFromInt(value == null ? 0 : value);
    }

    // ---- account names ----

    public static String encode(String s) {
        return G.ToURLString(s);
    }

    /** An account name as the server takes it: trimmed and URL-encoded. */
    public static String normalizeAccount(String account) {
        return G.ToURLString(account == null ? "" : account.trim());
    }

    public static String normalizePhone(String phone) {
        return G.ToURLString(phone == null ? "" : phone.trim());
    }
}

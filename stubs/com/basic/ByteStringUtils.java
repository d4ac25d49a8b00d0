// Stand-in for the device SDK's com.basic.ByteStringUtils (native SDK in the original).
package com.basic;

public class ByteStringUtils {
    public static String bytesToString(byte[] data) {
        return G.ToString(data);
    }
}

/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.util;

public final class ByteArrayUtil {
    /** The low length bytes of value, big-endian. */
    public static byte[] intToBytes(int value, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) b[length - 1 - i] = (byte) (value >>> (8 * i));
        return b;
    }
}

/*
 * Static wrappers that decode a Base64 string or byte array with Android's default flags.
 */
package sg.welrelix.notificationbaropener.exceptions;

import android.util.Base64;

public class Base64Codec {

    public static byte[] decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    public static byte[] decode(byte[] input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}

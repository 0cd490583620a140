/*
 * Turns byte arrays into strings by XOR-ing each byte with the key byte at the same index and
 * reading the result as UTF-8. decodeAll applies this to each array in turn with the same key.
 */
package sg.welrelix.notificationbaropener;

import java.nio.charset.Charset;

public final class XorDecoder {

    private static String decodeString(byte[] input) {
        return new String(input, Charset.forName("UTF-8"));
    }

    /**
     * Gives an empty string whenever input is longer than key.
     */
    public static String decode(byte[] input, byte[] key) {
        return decodeString(xor(input, key));
    }

    public static String[] decodeAll(byte[][] input, byte[] key) {
        // The output has input.length entries, so an empty outer array yields an empty result.
        String[] result = new String[input.length];
        for (int i = 0; i < input.length; i++) {
            result[i] = decode(input[i], key);
        }
        return result;
    }

    // Yields an empty array when the input is longer than the key
    private static byte[] xor(byte[] input, byte[] key) {
        byte[] result;
        if (input.length > key.length) {
            result = new byte[0];
        } else {
            result = new byte[input.length];
            for (int i = 0; i < input.length; i++) {
                // Key bytes are used by position and never cycled, so input[i] pairs only with
                // key[i]; e.g. 0x41 ^ 0x20 gives 0x61.
                int keyChar = key[i];
                int encodedChar = input[i];
                result[i] = (byte) (encodedChar ^ keyChar);
            }
        }
        return result;
    }
}

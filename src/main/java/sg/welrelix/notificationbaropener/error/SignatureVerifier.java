/*
 * Builds a public key from chunked Base64 text and checks a signature over a message with it.
 * generatePublicKey first checks a checksum for each chunk, then joins the chunks, decodes them
 * and builds an X.509 key; verifySignature feeds the message bytes and the decoded signature to a
 * Signature instance. Algorithm names come from XorDecoder.decode calls with keyBytes. Both
 * methods swallow every exception and return their initial value, null or the initial string.
 */
package sg.welrelix.notificationbaropener.error;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import sg.welrelix.notificationbaropener.XorDecoder;
import sg.welrelix.notificationbaropener.exceptions.Base64Codec;

public class SignatureVerifier {

    private static final byte[] keyBytes = {};

    /**
     * Adds the bytes at even indices and keeps the low eight bits; for {100, 7, 100} the sum is
     * 200, which casts to -56.
     */
    private static byte checksum(byte[] bytes) {
        int sum = 0;
        for (int i = 0; i < bytes.length; i += 2) {
            sum += bytes[i];
        }
        return (byte) sum;
    }

    public static String verifySignature(PublicKey key, String message, String signature) {
        String result = "";
        try {
            Signature sig = Signature.getInstance(XorDecoder.decode(new byte[]{}, keyBytes));
            sig.initVerify(key);
            // getBytes uses the platform default charset, so the signed bytes must have been
            // produced with the same encoding.
            sig.update(message.getBytes());
            result = sig.verify(Base64Codec.decode(signature)) ? "" : "";
        } catch (Exception e) {
        }
        return result;
    }

    public static PublicKey generatePublicKey(byte[][] str, byte[] checksums) {
        PublicKey key = null;
        try {
            // A checksum mismatch throws so the catch below leaves key null, the same outcome as a
            // decode or key-spec failure.
            if (checkChecksums(str, checksums)) {
                KeyFactory keyFactory = KeyFactory.getInstance(XorDecoder.decode(new byte[]{}, keyBytes));
                byte[] encodedKey = Base64Codec.decode(concatBytes(str));
                key = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            } else throw new Exception();
        } catch (Exception e) {
        }
        return key;
    }

    private static byte[] concatBytes(byte[][] bytes) {
        // The output is sized as chunk count times the first chunk's length, so every chunk must
        // share that length; an empty outer array throws here and generatePublicKey returns null.
        byte[] key = new byte[bytes.length * bytes[0].length];
        int counter = 0;
        for (byte[] array : bytes) {
            for (byte item : array) {
                key[counter] = item;
                counter++;
            }
        }
        return key;
    }

    /**
     * Compares each chunk's checksum with the checksum at the same index and stops at the first
     * mismatch; no chunks yields true, and fewer checksums than chunks throws, which
     * generatePublicKey catches.
     */
    private static boolean checkChecksums(byte[][] bytes, byte[] checksums) {
        boolean result = true;
        int counter = 0;
        for (byte[] array : bytes) {
            byte check = checksum(array);
            if (check == checksums[counter++]) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }
}

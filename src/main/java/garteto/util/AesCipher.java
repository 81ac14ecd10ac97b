/*
 * Encrypts strings with AES/CBC under a key and IV fixed in fields, and turns bytes into hex. One
 * lazily created instance holds the Cipher. encrypt re-initialises that Cipher on every call and
 * space-pads the input to whole 16-byte blocks, since the transformation adds no padding of its
 * own.
 */
package garteto.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static AesCipher instance;
    private Cipher cipher;
    private String ivText = "fedcba9876543210";
    private String keyText = "0123456789abcdef";
    private IvParameterSpec ivSpec = new IvParameterSpec(this.ivText.getBytes());
    private SecretKeySpec keySpec = new SecretKeySpec(this.keyText.getBytes(), "AES");

    /**
     * If the algorithm is missing, the exception is only printed, cipher stays null, and each
     * later encrypt fails inside its inner try.
     */
    private AesCipher() {
        try {
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static AesCipher getInstance() {
        if (instance == null) {
            instance = new AesCipher();
        }
        return instance;
    }

    // Checked exceptions are rethrown without being declared.
    public byte[] encrypt(String source) {
        try {
            // Null or empty input throws "Empty string", and errors during encryption get the
            // "[encrypt] " prefix; both leave through sneakyThrow.
            if (source != null && source.length() != 0) {
                try {
                    this.cipher.init(1, this.keySpec, this.ivSpec);
                    return this.cipher.doFinal(padToBlock(source).getBytes());
                } catch (Exception e) {
                    throw new Exception("[encrypt] " + e.getMessage());
                }
            }
            throw new Exception("Empty string");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String toHex(byte[] buf) {
        if (buf == null) {
            return null;
        }
        String result = "";
        for (byte b : buf) {
            // Masking gives 0 to 255, and values below 16 get a leading zero so each byte is two
            // digits, e.g. 10 gives "0a" and -1 gives "ff"; an empty array yields "".
            if ((b & 255) < 16) {
                result = String.valueOf(result) + "0" + Integer.toHexString(b & 255);
            } else {
                result = String.valueOf(result) + Integer.toHexString(b & 255);
            }
        }
        return result;
    }

    // Pads with spaces to a multiple of 16; an already aligned string gets a full extra block.
    private static String padToBlock(String text) {
        // Counts bytes in the default charset, as encrypt does, so 5 bytes gets 11 spaces and
        // reaches 16.
        int chars = 16 - (text.getBytes().length % 16);
        for (int i = 0; i < chars; i++) {
            text = String.valueOf(text) + ' ';
        }
        return text;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

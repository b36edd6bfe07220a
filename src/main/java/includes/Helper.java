/*
 * Static string helpers: replace the last match of a substring, hex-encode an MD5 digest, and pad
 * numbers below ten to two digits.
 */
package includes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Helper {


    /**
     * Only the last match changes. For example, replaceLast("a<br>b<br>", "<br>", "") gives
     * "a<br>b". If toReplace is absent, the input comes back unchanged.
     */
    public static String replaceLast(String string, String toReplace, String replacement) {
        int pos = string.lastIndexOf(toReplace);
        if (pos > -1) {
            return string.substring(0, pos)
                    + replacement
                    + string.substring(pos + toReplace.length());
        } else {
            return string;
        }
    }


    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0..255, and the loop pads one-digit
                // results, so 0x0A becomes "0a". The 16-byte digest therefore always yields 32 hex
                // characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable, so callers must handle null.
        return null;
    }

    /**
     * For example, 7 gives "07" and 12 gives "12".
     */
    public static String addLeadingZero(int i) {
        String result;
        if (i < 10) {
            result = "0" + i;
        } else {
            result = String.valueOf(i);
        }
        return result;
    }
}

/*
 * Checks three static helpers: replaceLast drops only the last match and leaves a string without
 * one unchanged, md5 gives 32 lowercase hex digits, and addLeadingZero pads one-digit numbers.
 */
package tordanor.kg;

import static org.junit.Assert.assertEquals;

import includes.Helper;

import org.junit.Test;

public class HelperTest {

    @Test
    public void replaceLastMd5AndLeadingZero() {
        assertEquals("a<br>b", Helper.replaceLast("a<br>b<br>", "<br>", ""));
        assertEquals("a<br>b", Helper.replaceLast("a<br>b", "<p>", ""));

        // Its bytes 00, 04, 09 and 0b keep both digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Helper.md5(""));

        assertEquals("09", Helper.addLeadingZero(9));
        assertEquals("10", Helper.addLeadingZero(10));
    }
}

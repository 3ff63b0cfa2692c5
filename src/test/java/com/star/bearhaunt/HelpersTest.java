/*
 * Robolectric unit checks for three small helpers. They cover an AES round trip with a key set by
 * the test, the log helper's filtering and level, and the URL decoder's handling of plus signs and
 * bad escapes.
 */
package com.star.bearhaunt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;

import com.star.bearhaunt.codec.UrlDecoder;
import com.star.bearhaunt.log.LogUtil;
import com.ta.utdid2.util.crypto.AesHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void aesRoundTripsWithCallerKeyAndRefusesPlaceholder() {
        // The key is a static shared by every caller, so the test saves it and restores it in
        // finally; without that, a failing assertion would leave the test key in place for later
        // tests.
        byte[] placeholder = AesHelper.keyHex;
        try {
            AesHelper.keyHex = "000102030405060708090A0B0C0D0E0F".getBytes();
            String hex = AesHelper.encrypt("seed", "中文 text");
            assertEquals("中文 text", AesHelper.decrypt("seed", hex));
            assertEquals(hex, AesHelper.toHex(AesHelper.hexToBytes(hex)));
            assertArrayEquals(new byte[]{0, -1, 16}, AesHelper.hexToBytes(AesHelper.toHex(new byte[]{0, -1, 16})));
        } finally {
            AesHelper.keyHex = placeholder;
        }
        // Once the saved key is back in place, encrypt is expected to give null instead of cipher
        // text.
        assertNull(AesHelper.encrypt("seed", "text"));
    }

    @Test
    public void logWritesNonEmptyMessagesAtWarn() {
        // The empty message must produce no entry, so exactly one warn-level entry remains under
        // the tag.
        LogUtil.log("");
        LogUtil.log("hello");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Bear");
        assertEquals(1, items.size());
        assertEquals(Log.WARN, items.get(0).type);
        assertEquals("hello", items.get(0).msg);
    }

    @Test
    public void urlDecoderPercentDecodesUtf8AndRejectsBadEscapes() {
        // '+' survives, %20 becomes a space and %E4%B8%AD becomes the three UTF-8 bytes of one
        // character.
        assertEquals("http://a/b c+d中", UrlDecoder.decode("http%3A%2F%2Fa%2Fb%20c+d%E4%B8%AD"));
        // Both a non-hex escape and a lone trailing % make URLDecoder throw
        // IllegalArgumentException, which decode turns into null.
        assertNull(UrlDecoder.decode("http://a/%zz"));
        assertNull(UrlDecoder.decode("http://a/%"));
    }
}

/*
 * Tests Options with an Option whose disk-cache key is its key bytes followed by the value's
 * ordinal: get falls back to the option's default, and copying with putAll gives an equal Options
 * with the same SHA-256 digest.
 */
package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.Option;

import org.junit.Test;

import java.security.MessageDigest;

public class OptionsTest {
    /**
     * The default, DecodeFormat.DEFAULT, is what an empty Options returns, so the first test
     * checks that it equals PREFER_ARGB_8888.
     */
    private static final Option<DecodeFormat> FORMAT = Option.disk("format", DecodeFormat.DEFAULT,
            (keyBytes, value, digest) -> {
                digest.update(keyBytes);
                digest.update((byte) value.ordinal());
            });

    /**
     * Feeds every option into a fresh SHA-256 digest; equal digests mean the two Options make the
     * same disk-cache key.
     */
    private static byte[] digest(Options options) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void anOptionReadsItsValueOrItsDefault() {
        assertEquals(DecodeFormat.PREFER_ARGB_8888, new Options().get(FORMAT));
        assertEquals(DecodeFormat.PREFER_RGB_565, new Options().put(FORMAT, DecodeFormat.PREFER_RGB_565).get(FORMAT));
    }

    @Test
    public void equalValuesGiveTheSameDigest() throws Exception {
        Options first = new Options().put(FORMAT, DecodeFormat.PREFER_RGB_565);
        Options second = new Options();
        second.putAll(first);
        assertEquals(first, second);
        assertArrayEquals(digest(first), digest(second));
    }
}

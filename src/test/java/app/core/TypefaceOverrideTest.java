/*
 * Checks that TypefaceOverride.overrideFont puts a font loaded from the given asset path in place
 * of Typeface.SERIF: the test reads SERIF's description from its Robolectric shadow and expects
 * the asset path as its family name.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceOverrideTest {

    @Test
    public void serifBecomesTheAppFont() {
        TypefaceOverride.overrideFont(RuntimeEnvironment.getApplication(), "SERIF", "fonts/ClanPro-News.otf");
        assertEquals("fonts/ClanPro-News.otf", shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());
    }
}

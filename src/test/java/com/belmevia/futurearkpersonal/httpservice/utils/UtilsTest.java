/*
 * Checks that Utils.zip output no longer shows the Chinese text it was given, and that Utils.unzip
 * restores the text exactly, including the full-width punctuation and the yuan sign.
 */
package com.belmevia.futurearkpersonal.httpservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void zipUnzipRoundTripKeepsChineseText() {
        String text = "燃气账单：本月用气 12.5 方，应缴 ¥37.50。";
        String zipped = Utils.zip(text);
        assertFalse(zipped.contains("燃气"));
        assertEquals(text, Utils.unzip(zipped));
    }
}

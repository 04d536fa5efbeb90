/*
 * Checks the integer, price and set helpers on plain inputs and their edge cases.
 */
package com.galdetor.mobile.am.magic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void integersPricesAndSets() {
        assertTrue(IntegerUtils.isInteger("12"));
        assertTrue(IntegerUtils.isInteger("-3"));
        assertFalse(IntegerUtils.isInteger("1.5"));
        assertFalse(IntegerUtils.isInteger(""));
        assertFalse(IntegerUtils.isInteger(null));
        // 2147483648 is one past Integer.MAX_VALUE, so it is rejected even though it is all
        // digits.
        assertFalse(IntegerUtils.isInteger("2147483648"));

        // DecimalFormat follows the default locale; the app's prices are written with a point.
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("3.1", PriceUtils.priceFormatPoint(3.10));
            assertEquals("5", PriceUtils.priceFormatPoint(5.0));
            // priceFormatPoint keeps at most two decimals, rounding 12.3456 to 12.35 and dropping
            // trailing zeros, while the "0.00" pattern keeps them.
            assertEquals("12.35", PriceUtils.priceFormatPoint(12.3456));
            assertEquals("0.50", PriceUtils.priceFormat(0.5, "0.00"));
        } finally {
            // The default locale is shared across the process, so it is restored even when an
            // assertion fails.
            Locale.setDefault(previous);
        }

        assertTrue(SetUtil.isEmpty(null));
        assertTrue(SetUtil.isEmpty(new HashSet<String>()));
        assertFalse(SetUtil.isEmpty(Set.of("a")));
    }
}

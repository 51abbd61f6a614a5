/*
 * Checks DataTool's order lookup and its JSON field reader. orderInfo maps an amount to a product
 * id; it keeps TWD as the suggested currency and turns any other currency, or none, into HKD.
 * gJsonData returns the data field, or on failure returns the error message in its place.
 */
package com.lantania.soulawakening.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataToolTest {
    private final DataTool dataTool = new DataTool();

    @Test
    public void orderInfoLooksUpTheProductAndCurrency() {
        // Amounts 0.99, 6, 8 and 30 all map to the 0.99 product; 2990 maps to the 99.99 product; 7
        // has no product and gives a null id.
        for (String amount : new String[]{"0.99", "6", "8", "30"}) {
            assertEquals("com.cat.gamepark.0.99", dataTool.orderInfo("o1", "gems", amount, "TWD").getGoodsId());
        }
        assertEquals("com.cat.gamepark.99.99", dataTool.orderInfo("o1", "gems", "2990", "TWD").getGoodsId());
        assertEquals(null, dataTool.orderInfo("o1", "gems", "7", "TWD").getGoodsId());
        assertEquals("TWD", dataTool.orderInfo("o1", "gems", "6", "TWD").getSuggestCurrency());
        assertEquals("HKD", dataTool.orderInfo("o1", "gems", "6", "USD").getSuggestCurrency());
        assertEquals("HKD", dataTool.orderInfo("o1", "gems", "6", null).getSuggestCurrency());
        // The amount is parsed as a number, so text that is not numeric throws instead of giving a
        // null id.
        assertThrows(NumberFormatException.class, () -> dataTool.orderInfo("o1", "gems", "six", "TWD"));
    }

    @Test
    public void gJsonDataGivesTheErrorInPlaceOfData() {
        assertEquals("google", dataTool.gJsonData("{\"data\":\"google\"}"));
        assertEquals("No value for data", dataTool.gJsonData("{}"));
        // Input that is not JSON gives an error message that quotes the input.
        assertTrue(dataTool.gJsonData("facebook").contains("facebook"));
    }
}

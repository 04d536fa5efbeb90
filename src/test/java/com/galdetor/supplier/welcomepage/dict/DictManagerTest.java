/*
 * Checks how DictManager turns code strings into display text, and checks DictConstant's role
 * rules. getInstance hands back one shared manager, whose map the test replaces. The asserts trace
 * trimming, comma lists joined with '/', unknown codes kept as they are, and non-string values
 * returned unchanged.
 */
package com.galdetor.supplier.welcomepage.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.applicaton.Dict.DictConstant;

import java.util.Hashtable;

import org.junit.Test;

public class DictManagerTest extends AppTestCase {

    @Test
    public void codesAreShownThroughTheDictionary() {
        DictManager dict = DictManager.getInstance(app());
        dict.setDictMap(null);
        // With a null map, a code comes back as it was given.
        assertEquals("@!@7203", dict.getDictShowData("@!@7203"));
        Hashtable<String, String> map = new Hashtable<>();
        map.put(DictConstant.ORDER_STATUS_7203, "待生产");
        map.put(DictConstant.ORDER_STATUS_7204, "待发货");
        dict.setDictMap(map);
        assertSame(dict, DictManager.getInstance(app()));
        // Surrounding spaces are trimmed before the lookup.
        assertEquals("待生产", dict.getDictShowData(" @!@7203 "));
        assertEquals("待生产/待发货", dict.getDictShowData("@!@7203,@!@7204"));
        // An unknown code in a list stays as written, and a trailing comma adds no empty part.
        assertEquals("待生产/@!@9999", dict.getDictShowData("@!@7203,@!@9999,"));
        // A list with plain text in it is looked up whole, and so stays as it is.
        assertEquals("@!@7203,备注", dict.getDictShowData("@!@7203,备注"));
        assertEquals("待确认", dict.getDictShowData("待确认"));
        Integer number = 7203;
        // A non-string comes back as the very same object.
        assertSame(number, dict.getDictShowData(number));
    }

    @Test
    public void roleChecks() {
        for (String role : new String[]{"管理员", "销售", "客服", "木门客服", "地板客服", "仓库", "财务"}) {
            assertTrue(role, DictConstant.isOrderVisible(role));
        }
        // A null role is treated as not allowed to see orders.
        for (String role : new String[]{"司机", "测量", "安装", "工厂", null}) {
            assertFalse(role, DictConstant.isOrderVisible(role));
        }
        assertFalse(DictConstant.allowDeleteOrder("销售"));
        assertTrue(DictConstant.allowDeleteOrder("管理员"));
        // A null role may delete orders while 销售 may not.
        assertTrue(DictConstant.allowDeleteOrder(null));
    }
}

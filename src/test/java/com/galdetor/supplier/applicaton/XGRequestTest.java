/*
 * Sends an XGRequest for a supplier id and push token through the shared Netroid queue, then
 * checks that the server returns the token as the response data and keeps it stored under that
 * supplier.
 */
package com.galdetor.supplier.applicaton;

import static org.junit.Assert.assertEquals;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.supplier.AppTestCase;

import org.junit.Test;

public class XGRequestTest extends AppTestCase {

    @Test
    public void pushTokenIsSentAndKept() {
        // A one-element array lets the anonymous listener store the data; waitFor polls until it
        // is set because the answer arrives asynchronously.
        final String[] data = new String[1];
        NetroidManager.getInstance().addToRequestQueue(new XGRequest(new Listener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                data[0] = response.getData();
            }
        }, "S1001", "xg-token-42"));
        waitFor(() -> data[0] != null);
        assertEquals("xg-token-42", data[0]);
        assertEquals("xg-token-42", server.store().token("S1001"));
    }
}

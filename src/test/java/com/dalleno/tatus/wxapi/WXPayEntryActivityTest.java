/*
 * Checks that a WeChat pay answer given to WXPayEntryActivity reaches every open page as a wxpay
 * call and closes the entry screen. A MainActivity and a PageActivity are both open, and each must
 * receive the same code in the JSON string under data: ERR_OK gives 200, ERR_SENT_FAILED gives 300
 * and ERR_USER_CANCEL gives 301.
 */
package com.dalleno.tatus.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.views.activity.MainActivity;
import com.dalleno.tatus.views.activity.PageActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;

public class WXPayEntryActivityTest extends AppTest {

    @Test
    public void payResultsReachThePagesAsWxpay() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        PageActivity page = start(PageActivity.class, new Intent().putExtra("url", "/order/pay"));
        int[][] cases = {{BaseResp.ErrCode.ERR_OK, 200}, {BaseResp.ErrCode.ERR_SENT_FAILED, 300},
                {BaseResp.ErrCode.ERR_USER_CANCEL, 301}};
        for (int[] c : cases) {
            // Each case starts a fresh entry screen, because the previous one has finished.
            WXPayEntryActivity pay = start(WXPayEntryActivity.class, new Intent());
            PayResp resp = new PayResp();
            resp.errCode = c[0];
            pay.onResp(resp);
            idle();
            assertTrue(pay.isFinishing());
            // data holds JSON as a string, so it is parsed again to read code; the call read is
            // the one made after this case's answer.
            assertEquals(c[1], new JSONObject(pageCall(main, "wxpay").getString("data")).getInt("code"));
            assertEquals(c[1], new JSONObject(pageCall(page, "wxpay").getString("data")).getInt("code"));
        }
    }
}

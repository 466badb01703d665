/*
 * Tests three helpers under Robolectric. PayResult must pull the status and result out of the
 * braced fields of a payment answer. SignUtil must give a lowercase hex HMAC-SHA256. Base64Bitmap
 * must turn null, empty or non-image text into null, yet round-trip a real bitmap.
 */
package com.jalvano.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.jalvano.activitys.pay.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void payResultReadsAlipaysAnswer() {
        PayResult result = new PayResult("resultStatus={9000};memo={};result={partner=\"p\"&sign=\"s\"}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("partner=\"p\"&sign=\"s\"", result.getResult());
        assertEquals("6001", new PayResult("resultStatus={6001};memo={用户中途取消};result={}").getResultStatus());
    }

    @Test
    public void signIsTheHexHmacSha256() throws Exception {
        // This is a known HMAC-SHA256 test vector with key "Jefe", so the expected hex comes from
        // the algorithm itself and not from this app.
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                SignUtil.getSign("what do ya want for nothing?", "Jefe"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void base64BitmapRefusesBadInput() {
        assertNull(Base64Bitmap.stringtoBitmap(null));
        assertNull(Base64Bitmap.stringtoBitmap(""));
        assertNull(Base64Bitmap.stringtoBitmap("不是图片%%"));
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertNotNull(Base64Bitmap.stringtoBitmap(Base64Bitmap.bitmapToBase64(bitmap)));
    }
}

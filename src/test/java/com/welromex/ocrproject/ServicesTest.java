/*
 * Checks the payment, phone verification and image upload methods of custome_plugin. setUp must
 * set the sms.inbox and upload.bucket properties before it creates DartSide, which starts the
 * activity. Each test then has its own temporary folders, and the upload test reads the stored
 * file back from the bucket folder.
 */
package com.welromex.ocrproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c.a.d_2;

import com.alipay.sdk.app.PayTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private static final String PHONE = "13800138000";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DartSide dart;

    @Before
    public void setUp() throws Exception {
        System.setProperty("sms.inbox", folder.newFolder("inbox").getPath());
        System.setProperty("upload.bucket", folder.newFolder("bucket").getPath());
        dart = new DartSide();
    }

    private Object call(String method, Object... keysAndValues) throws InterruptedException {
        return dart.call("custome_plugin", method, DartSide.args(keysAndValues)).await();
    }

    @Test
    public void payRepliesOneOnlyForStatus9000() throws Exception {
        // Before setNextAnswer is called, the pay result is expected to be 0; only status 9000
        // turns it into 1.
        assertEquals(0, call("alipay", "orderInfo", "order"));
        PayTask.setNextAnswer(Collections.singletonMap("resultStatus", "9000"));
        assertEquals(1, call("alipay", "orderInfo", "order"));
    }

    @Test
    public void verifyCodeAcceptsOnlyTheCodeSentAndRegisterPageGivesTheVerifiedNumber() throws Exception {
        // Before any number is verified, openRegisterPage replies an error with code 100.
        assertEquals("error 100: 获取验证码错误", call("openRegisterPage"));
        // A phone with non-digit characters is refused with false.
        assertEquals(false, call("getVerifyCode", "phone", "12ab"));
        assertEquals(true, call("getVerifyCode", "phone", PHONE));
        // The code is taken from the text d_2.inbox returns for country 86 and this phone, with
        // only its digits kept.
        String code = d_2.inbox("86", PHONE).replaceAll("\\D", "");
        // The wrong code is the right one plus one, wrapped at 1000000 so it stays below that;
        // 123456 becomes 123457.
        String wrong = String.valueOf((Integer.parseInt(code) + 1) % 1000000);
        assertEquals(false, call("commitVerifyCode", "phone", PHONE, "code", wrong));
        assertEquals(true, call("commitVerifyCode", "phone", PHONE, "code", code));

        Map<String, Object> registered = new HashMap<>();
        registered.put("country", "86");
        registered.put("phone", PHONE);
        // After a successful commit, the register page replies the verified country and phone.
        assertEquals(registered, call("openRegisterPage"));
    }

    @Test
    public void uploadStoresTheImageUnderItsKey() throws Exception {
        File image = folder.newFile("scan.jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        Map<String, Object> expected = new HashMap<>();
        expected.put("key", "scans/1.jpg");
        expected.put("info", "上传成功");
        expected.put("code", 0);
        // An upload with a token replies code 0 with the key, and the same bytes appear under the
        // bucket folder at the key's path.
        assertEquals(expected, call("uploadImage", "imagePath", image.getPath(), "key", "scans/1.jpg", "token", "t"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(folder.getRoot(), "bucket/scans/1.jpg").toPath()));

        // An empty token fails with code 1 and an info text that mentions the token.
        Map<?, ?> failed = (Map<?, ?>) call("uploadImage", "imagePath", image.getPath(), "key", "scans/2.jpg", "token", "");
        assertEquals(1, failed.get("code"));
        assertTrue(((String) failed.get("info")).contains("token"));
    }
}

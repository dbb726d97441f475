// Stand-in for the SMS SDK's register page (sign-in/SMS services are not rebuilt; obfuscated name
// kept): no page is drawn; showing it answers on the main looper with the last number verified
// (result -1, {country, phone}), or result 0 when none was.
package c.a.k;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.a.a;
import c.a.d_2;

import java.util.HashMap;

public class h_2 {
    private String tempCode;
    private a handler;

    public void a(String tempCode) {
        this.tempCode = tempCode;
    }

    public void a(a handler) {
        this.handler = handler;
    }

    public void a(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] verified = d_2.lastVerified();
            if (verified == null) {
                handler.a(3, 0, new IllegalStateException("no number verified"));
                return;
            }
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", verified[0]);
            data.put("phone", verified[1]);
            handler.a(3, -1, data);
        });
    }
}

// Stand-in for the SMS verification SDK (sign-in/SMS services are not rebuilt; obfuscated name kept).
// A sent code goes as an SMS text to the stand-in's inbox: a folder (system property sms.inbox, by
// default sms-inbox under the temp folder) with a file per number, which also keeps the last number
// verified. Events (2 code sent, 3 code verified; result -1 done, 0 failed with the error as data)
// reach the registered handlers on a background thread.
package c.a;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class d_2 {
    private static final Set<a> HANDLERS = new CopyOnWriteArraySet<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void a(a handler) {
        HANDLERS.add(handler);
    }

    /** Sends a fresh code to a plausible number once the privacy policy is granted. */
    public static void a(String country, String phone) {
        new Thread(() -> {
            try {
                if (!com.mob.b.granted()) {
                    throw new IllegalStateException("privacy policy not granted");
                }
                if (phone == null || !phone.matches("\\d{5,15}")) {
                    throw new IllegalArgumentException("invalid phone number: " + phone);
                }
                String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
                write(country + "-" + phone, "Your verification code is " + code);
                dispatch(2, -1, true);
            } catch (Exception e) {
                dispatch(2, 0, e);
            }
        }).start();
    }

    /** Verifies the code: done only when it is the one last sent to that number. */
    public static void c(String country, String phone, String code) {
        new Thread(() -> {
            try {
                String sms = inbox(country, phone);
                if (sms == null || code == null || !sms.endsWith(" " + code)) {
                    throw new IllegalArgumentException("wrong verification code");
                }
                write("verified", country + "\n" + phone);
                HashMap<String, Object> data = new HashMap<>();
                data.put("country", country);
                data.put("phone", phone);
                dispatch(3, -1, data);
            } catch (Exception e) {
                dispatch(3, 0, e);
            }
        }).start();
    }

    /** The SMS text last sent to the number, as its owner reads it, or null. */
    public static String inbox(String country, String phone) {
        return read(country + "-" + phone);
    }

    /** {country, phone} of the last number verified, or null. */
    public static String[] lastVerified() {
        String verified = read("verified");
        return verified == null ? null : verified.split("\n");
    }

    private static void dispatch(int event, int result, Object data) {
        for (a handler : HANDLERS) {
            handler.a(event, result, data);
        }
    }

    private static File file(String name) {
        String dir = System.getProperty("sms.inbox", new File(System.getProperty("java.io.tmpdir"), "sms-inbox").getPath());
        return new File(dir, name + ".txt");
    }

    private static void write(String name, String text) throws IOException {
        File file = file(name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String name) {
        try {
            return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}

// Stand-in for the cloud upload SDK's upload manager (the cloud store can't be had here; obfuscated
// name kept): a local folder stands for the bucket (system property upload.bucket, by default
// upload-bucket under the temp folder). An upload stores the file under its key on a background
// thread and answers the handler there with {key, hash} (the content's SHA-1), or with the reason.
package d.d.a.e;

import d.d.a.d.d_2;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.json.JSONObject;

public class o {
    private final c_2 configuration;

    public o(c_2 configuration) {
        this.configuration = configuration;
    }

    public void a(String filePath, String key, String token, l handler, Object options) {
        new Thread(() -> {
            JSONObject response = null;
            d_2 info;
            try {
                if (token == null || token.isEmpty()) {
                    throw new IllegalArgumentException("invalid token");
                }
                byte[] content = Files.readAllBytes(new File(filePath).toPath());
                String bucket = System.getProperty("upload.bucket", new File(System.getProperty("java.io.tmpdir"), "upload-bucket").getPath());
                File stored = new File(bucket, key);
                stored.getParentFile().mkdirs();
                Files.write(stored.toPath(), content);
                // The hash is the hex SHA-1 of the whole content, not the cloud store's own hash
                // of the file.
                byte[] hash = MessageDigest.getInstance("SHA-1").digest(content);
                response = new JSONObject().put("key", key).put("hash", String.format("%040x", new BigInteger(1, hash)));
                info = new d_2(null);
            } catch (Exception e) {
                info = new d_2(e.toString());
            }
            handler.a(key, info, response);
        }).start();
    }
}

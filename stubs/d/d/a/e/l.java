// Stand-in for the cloud upload SDK's completion handler (obfuscated name kept).
package d.d.a.e;

import org.json.JSONObject;

public interface l {
    void a(String key, d.d.a.d.d_2 info, JSONObject response);
}

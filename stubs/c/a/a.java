// Stand-in for the SMS SDK's event handler (sign-in/SMS services are not rebuilt; obfuscated name kept).
package c.a;

public interface a {
    void a(int event, int result, Object data);
}

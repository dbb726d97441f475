// Stand-in for the cloud upload SDK's response info (the cloud store can't be had here; obfuscated
// name kept): g() tells success, f holds the reason of a failure.
package d.d.a.d;

public class d_2 {
    public final String f;

    public d_2(String error) {
        this.f = error;
    }

    public boolean g() {
        return f == null;
    }
}

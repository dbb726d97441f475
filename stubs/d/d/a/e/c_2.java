// Stand-in for the cloud upload SDK's configuration and its builder (obfuscated names kept); the
// local bucket of the stand-in uploader has no use for the settings and only keeps them.
package d.d.a.e;

public class c_2 {
    final boolean useHttps;
    final int retryMax;

    private c_2(b builder) {
        useHttps = builder.useHttps;
        retryMax = builder.retryMax;
    }

    public static class b {
        private boolean useHttps;
        private int retryMax;

        public b a(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public b a(int retryMax) {
            this.retryMax = retryMax;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}

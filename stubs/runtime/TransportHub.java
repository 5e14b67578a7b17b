// Stand-in for Firebase datatransport's runtime.TransportRuntime (its uploader).
package runtime;

public final class TransportHub {
    private static final TransportHub INSTANCE = new TransportHub();

    public final Uploader uploader = new Uploader();

    public static TransportHub getInstance() {
        return INSTANCE;
    }

    // Uploader.logAndUpdateState
    public static final class Uploader {
        public void upload(TransportTarget target, int attemptNumber) {
        }
    }
}

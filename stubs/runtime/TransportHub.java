// Stand-in for Firebase datatransport's runtime.TransportRuntime (its uploader; Uploader.logAndUpdateState is package-private there).
package runtime;

import com.google.android.datatransport.runtime.TransportContext;

public final class TransportHub {
    private static final TransportHub INSTANCE = new TransportHub();

    public final Uploader uploader = new Uploader();

    public static TransportHub getInstance() {
        return INSTANCE;
    }

    // Uploader.logAndUpdateState
    public static final class Uploader {
        /**
         * Empty here; logAndUpdateState in the library sends the context's stored events.
         */
        public void upload(TransportContext target, int attemptNumber) {
        }
    }
}

// Stand-in for androidx.core.content.ContextCompat: ServiceLocator.getSystemService hands on to ContextCompat.getSystemService; instance is only read.
package q0;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class SystemServices {
    public static final SystemServices instance = new SystemServices();

    private SystemServices() {
    }

    public static final class ServiceLocator {
        private ServiceLocator() {
        }

        public static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return ContextCompat.getSystemService(context, serviceClass);
        }
    }
}

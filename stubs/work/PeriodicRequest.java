// Stand-in for androidx.work.PeriodicWorkRequest and its Builder; holds the real request built by the real builder.
package work;

import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;

import java.util.concurrent.TimeUnit;

public final class PeriodicRequest {
    /**
     * Unlike PeriodicWorkRequest, this stub is no WorkRequest; it only holds the request the real
     * builder built.
     */
    public final PeriodicWorkRequest request;

    PeriodicRequest(PeriodicWorkRequest request) {
        this.request = request;
    }

    public static final class Builder {
        private final PeriodicWorkRequest.Builder builder;

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            this.builder = new PeriodicWorkRequest.Builder(workerClass, repeatInterval, repeatIntervalTimeUnit);
        }

        public Builder addTag(String tag) {
            builder.addTag(tag);
            return this;
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            builder.setInitialDelay(duration, timeUnit);
            return this;
        }

        public PeriodicRequest build() {
            return new PeriodicRequest(builder.build());
        }
    }
}

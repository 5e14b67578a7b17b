// Stand-in for androidx.work.WorkManager: enqueueUniquePeriodic = enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, request).
package scheduling;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.Operation;
import androidx.work.WorkManager;

import work.PeriodicRequest;

public final class WorkScheduler {
    private final WorkManager workManager;

    private WorkScheduler(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static WorkScheduler getInstance(Context context) {
        return new WorkScheduler(WorkManager.getInstance(context));
    }

    public Operation enqueueUniquePeriodic(String uniqueWorkName, PeriodicRequest request) {
        // Always KEEP, where WorkManager lets the caller choose, so enqueued work of that name is
        // kept.
        return workManager.enqueueUniquePeriodicWork(uniqueWorkName, ExistingPeriodicWorkPolicy.KEEP, request.request);
    }
}

/*
 * Links a data-transport schedule outcome to the TaskCompletionSource in callback. An error fails
 * the task with that exception. Success starts a SendTask for reportQueue on a new thread, blocks
 * on a latch shared with that task, and then completes the task with message. Each onSchedule call
 * completes callback exactly once, and on success the calling thread is held for the length of the
 * wait.
 */
package app.transport;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.android.datatransport.TransportScheduleCallback;

import common.SessionReport;

/**
 * Callback for scheduling a report. A non-null exception completes the pending result with that
 * exception. Otherwise the parent's scheduled reports are flushed with the highest priority and
 * the result is completed with the message.
 */
public final class ReportScheduleCallback implements TransportScheduleCallback {

    public final TaskCompletionSource callback;
    public final SessionReport message;
    public final ReportQueue reportQueue; // parent

    public ReportScheduleCallback(TaskCompletionSource callback, SessionReport message, ReportQueue reportQueue) {
        this.reportQueue = reportQueue;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onSchedule(Exception exception) {
        // The flush runs on its own thread; wait at most two seconds for it, even when interrupted.
        if (exception != null) {
            // No SendTask is started on this path, so reportQueue is left alone.
            callback.setException(exception);
        } else {
            // One-count latch that SendTask counts down once the upload has been handed off.
            CountDownLatch latch = new CountDownLatch(1);
            (new Thread(new SendTask(reportQueue, latch))).start();
            boolean interrupted = false;
            try {
                long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                // Example: if an interrupt arrives after 0.5 s, remainingNanos becomes about 1.5
                // s, and the next await ends at the same deadline.
                long end = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        // Await returns false on timeout and returns at once when the remaining
                        // time is zero or negative, so this loop always ends by the deadline.
                        latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        // keep waiting for the rest of the time, restore the flag afterwards
                        interrupted = true;
                        // Recomputed from the fixed deadline, so repeated interrupts never stretch
                        // the total wait past two seconds.
                        remainingNanos = end - System.nanoTime();
                    }
                }
            } finally {
                if (interrupted) {
                    // Restoring the flag lets code further up the caller's stack still see that
                    // the thread was interrupted.
                    Thread.currentThread().interrupt();
                }
            }
            // Set whether or not the flush finished within the wait.
            callback.setResult(message);
        }
    }
}

package app.transport;

import java.util.concurrent.CountDownLatch;

import dispatch.Priority;
import dispatch.Transport;

import runtime.DefaultTransport;
import runtime.TransportHub;
import runtime.TransportTarget;

import model.Report;

/**
 * Hands the scheduled reports of the parent's transport to the uploader with the highest
 * priority, then counts the latch down. Only {@link DefaultTransport} instances are supported.
 */
public final class SendTask implements Runnable {

    public final CountDownLatch latch; // decremented to 0 when work is done
    public final MediaAdapter task; // parent 

    public SendTask(MediaAdapter task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override public void run() {
        Priority priority = Priority.HIGHEST;
        // The parent's transport must be a DefaultTransport; any other type reaches the throw
        // below.
        Transport<Report> transport = task.transport;
        if (transport instanceof DefaultTransport) {
            TransportTarget job = ((DefaultTransport) transport).target
                .withPriority(priority);
            // The target returned by withPriority is what gets uploaded.
            TransportHub.getInstance().uploader.upload(job, 1);
            latch.countDown();
        } else {
            // Thrown on the flushing thread before the countdown, so the waiting listener returns
            // only after its two-second limit.
            throw new IllegalArgumentException("Expected instance of TransportImpl.");
        }
    }
}

package app.transport;

import java.util.concurrent.CountDownLatch;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.Transport;

import runtime.DefaultTransport;
import runtime.TransportHub;
import com.google.android.datatransport.runtime.TransportContext;

import model.Report;

/**
 * Hands the scheduled reports of the parent's transport to the uploader with the highest
 * priority, then counts the latch down. Only {@link DefaultTransport} instances are supported.
 */
public final class SendTask implements Runnable {

    public final CountDownLatch latch; // decremented to 0 when work is done
    public final ReportQueue reportQueue; // parent 

    public SendTask(ReportQueue reportQueue, CountDownLatch latch) {
        this.reportQueue = reportQueue;
        this.latch = latch;
    }

    @Override public void run() {
        Priority priority = Priority.HIGHEST;
        // The parent's transport must be a DefaultTransport; any other type reaches the throw
        // below.
        Transport<Report> transport = reportQueue.transport;
        if (transport instanceof DefaultTransport) {
            TransportContext context = ((DefaultTransport) transport).target
                .withPriority(priority);
            // The context returned by withPriority is what gets uploaded.
            TransportHub.getInstance().uploader.upload(context, 1);
            latch.countDown();
        } else {
            // Thrown on the flushing thread before the countdown, so the waiting listener returns
            // only after its two-second limit.
            throw new IllegalArgumentException("Expected instance of TransportImpl.");
        }
    }
}

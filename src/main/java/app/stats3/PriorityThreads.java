/*
 * Creates and starts three background HandlerThreads once, when INSTANCE is first initialised.
 */
package app.stats3;

import android.os.HandlerThread;

public final class PriorityThreads {
    /** The one set of threads that every request shares. */
    public static final PriorityThreads INSTANCE = new PriorityThreads();

    public final HandlerThread priorityThread;

    public PriorityThreads() {
        // The priorities are Android thread priorities, where lower numbers run more favourably;
        // only this default-priority thread is kept in a field.
        this.priorityThread = new HandlerThread("PriorityHandlerThread", 0);
        HandlerThread priorityThread1 = new HandlerThread("PriorityHandlerThread-1", -1);
        HandlerThread priorityThread2 = new HandlerThread("PriorityHandlerThread-2", -2);
        priorityThread.start();
        priorityThread1.start();
        priorityThread2.start();
    }
}

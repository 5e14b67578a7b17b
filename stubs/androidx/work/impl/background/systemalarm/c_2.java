// Stand-in for an R8-staticized WorkManager systemalarm internal Runnable body (not used by the app).
package androidx.work.impl.background.systemalarm;

/**
 * b has an empty body and ignores the handler it is given.
 */
public class c_2 {
    public static void b(c_2 handler) {
    }
}

// Stand-in for Play services Tasks' com.google.android.gms.tasks.TaskCompletionSource (obfuscated name; same role as tasks.AsyncResultSource).
package a7;

public class j extends tasks.AsyncResultSource {
    // trySetResult
    public final void d(Object result) {
        trySetResult(result);
    }
}

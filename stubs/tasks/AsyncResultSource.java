// Stand-in for Play services Tasks' com.google.android.gms.tasks.TaskCompletionSource.
package tasks;

public class AsyncResultSource extends com.google.android.gms.tasks.TaskCompletionSource<Object> {
}

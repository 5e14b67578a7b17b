// Stand-in for Play services Tasks' com.google.android.gms.tasks.Task (type only).
package tasks;

public abstract class AsyncResult<T> extends com.google.android.gms.tasks.Task<T> {
}

// Stand-in for Play services Tasks' com.google.android.gms.tasks.TaskCompletionSource.
package tasks;

public class AsyncResultSource {
    public Object result;
    public Exception exception;

    public void setResult(Object result) {
        this.result = result;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}

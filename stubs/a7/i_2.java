// Stand-in for Play services Tasks' com.google.android.gms.tasks.Task (obfuscated name; same role as tasks.AsyncResult).
package a7;

public abstract class i_2 extends tasks.AsyncResult<Object> {
}

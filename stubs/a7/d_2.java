// Stand-in for Play services Tasks' com.google.android.gms.tasks.OnCompleteListener (obfuscated name).
package a7;

public interface d_2 {
    void i(i_2 task);
}

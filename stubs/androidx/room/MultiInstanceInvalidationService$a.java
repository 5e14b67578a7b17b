// Stand-in for the binder inside Room's MultiInstanceInvalidationService (A1, m4, F3 as f_2 declares them).
package androidx.room;

public abstract class MultiInstanceInvalidationService$a extends f_2.a_2 {
}

// Stand-in for kotlin.jvm.internal.Intrinsics under a second name: the same static f/e/a as tb.Intrinsics.
package tb;

public final class j extends Intrinsics {
    private j() {
    }
}

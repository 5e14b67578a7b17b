/*
 * Runnable whose int kind m picks the action on payload y; any kind other than 0 takes the default
 * branch, which brings a dropdown delegate's stored popup state in line with its view.
 */
package androidx.room;

import kotlin.jvm.internal.Intrinsics;

public final class a_2 implements Runnable {

    public final int m;
    public final Object y;

    public a_2(int kind, Object payload) {
        this.m = kind;
        this.y = payload;
    }

    @Override
    public final void run() {
        int kind = this.m;
        Object payload = this.y;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter((AutoCloser) payload, "this$0");
                throw null;
            default:
                f8.DropdownIconDelegate delegate = (f8.DropdownIconDelegate) payload;
                // Notifying before storing lets onPopupShowingChanged still see the previous
                // popupShowing value in the field.
                boolean popupShowing = delegate.dropdownView.isPopupShowing();
                delegate.onPopupShowingChanged(popupShowing);
                delegate.popupShowing = popupShowing;
        }
    }
}

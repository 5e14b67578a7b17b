// Stand-in for Material's textfield.DropdownMenuEndIconDelegate (the members the popup Runnable uses).
package f8;

import android.widget.AutoCompleteTextView;

public class DropdownIconDelegate {
    public AutoCompleteTextView dropdownView;
    public boolean popupShowing;

    // setEndIconChecked
    public void onPopupShowingChanged(boolean showing) {
    }
}

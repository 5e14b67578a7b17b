/*
 * Inflates the strength dialog layout, exposing its root, slider and value label.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.slider.Slider
import com.peltemex.imageai.R

class StrengthDialogBinding private constructor(val root: LinearLayout, val slider: Slider, val valueText: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StrengthDialogBinding {
            val root = inflater.inflate(R.layout.strength_dialog, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // Both child lookups search only under this root, never the parent, so slider and
            // value_text must be ids inside strength_dialog.
            return StrengthDialogBinding(root, root.findViewById(R.id.slider), root.findViewById(R.id.value_text))
        }
    }
}

/*
 * Inflates or wraps the purchase screen and exposes its button, details list and toolbar.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.peltemex.app.utils.AppToolBar
import com.peltemex.imageai.R

class FragmentPurchaseBinding private constructor(
    val root: ConstraintLayout,
    val purchaseButton: Button,
    val purchaseDetailsContainer: RecyclerView,
    val topToolbar: AppToolBar
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPurchaseBinding {
            // Inflated with attachToRoot false so the call returns the layout's own root. It is
            // added to the parent only when attachToParent is true, and a null parent then adds
            // nothing.
            val root = inflater.inflate(R.layout.fragment_purchase, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View) = FragmentPurchaseBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.purchase_button),
            view.findViewById(R.id.purchase_details_container),
            view.findViewById(R.id.top_toolbar)
        )
    }
}

/*
 * Wraps an inflated final-image view and holds its one ImageView, looked up by id in bind.
 */
package databinding

import android.view.View
import android.widget.ImageView
import com.peltemex.imageai.R

// Hand-written binding of R.layout.fragment_final_image.
class FinalImageBinding(val root: View, val finalImage: ImageView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FinalImageBinding(view, view.findViewById(R.id.final_image))
    }
}

/*
 * Holds the in-paint screen's views: the mask drawing view over the selected picture, the invert
 * and clear buttons, and their container.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.peltemex.app.widgets.InPaintView
import com.peltemex.imageai.R

// Hand-written binding of R.layout.fragment_img2img.
class Img2ImgBinding(
    val root: View,
    val inPaintView: InPaintView,
    val selectedImage: ImageView,
    val invertMask: Button,
    val clearMask: Button,
    val maskButtonsContainer: LinearLayout
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = Img2ImgBinding(
            view,
            view.findViewById(R.id.in_paint_view),
            view.findViewById(R.id.selected_image),
            view.findViewById(R.id.invert_mask),
            view.findViewById(R.id.clear_mask),
            view.findViewById(R.id.mask_buttons_container)
        )
    }
}

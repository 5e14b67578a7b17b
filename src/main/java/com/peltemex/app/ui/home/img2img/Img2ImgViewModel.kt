/*
 * Declares an empty ViewModel scoped to Img2ImgFragment, with no state.
 */
package com.peltemex.app.ui.home.img2img

import androidx.lifecycle.ViewModel

class Img2ImgViewModel : ViewModel() {


}

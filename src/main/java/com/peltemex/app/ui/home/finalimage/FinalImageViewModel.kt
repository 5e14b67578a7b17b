/*
 * Declares an empty fragment-scoped ViewModel that holds no state.
 */
package com.peltemex.app.ui.home.finalimage

import androidx.lifecycle.ViewModel

class FinalImageViewModel : ViewModel() {
}

/*
 * An empty ViewModel for the settings screen, holding no state.
 */
package com.peltemex.app.ui.settings

import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel()

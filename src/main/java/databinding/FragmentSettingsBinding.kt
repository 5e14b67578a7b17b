package databinding

import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.peltemex.app.utils.AppCustomTextView
import com.peltemex.app.utils.AppToolBar

/**
 * Views of fragment_settings; SettingsFragment looks them up and passes them in this order.
 */
class FragmentSettingsBinding(
    val root: ConstraintLayout,
    val aiPromptSwitch: SwitchCompat,
    val imageBtn: Spinner,
    val imageStrengthText: AppCustomTextView,
    val imageStrengthView: LinearLayout,
    val modelSpinner: Spinner,
    val negativePrompt: SwitchCompat,
    val promptGuidanceText: AppCustomTextView,
    val promptGuidanceView: LinearLayout,
    val random: SwitchCompat,
    val refinedModelBtn: SwitchCompat,
    val samplerSpinner: Spinner,
    val stepsText: AppCustomTextView,
    val stepsView: LinearLayout,
    val topToolbar: AppToolBar,
    val upscale1: AppCustomTextView,
    val upscale2: AppCustomTextView,
    val upscale3: AppCustomTextView
)

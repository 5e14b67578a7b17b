/*
 * Shows a slider dialog for the guidance scale, using the activity-scoped HomeViewModel so that
 * the value outlives the dialog. The view starts from currentGuidanceScale. Slider moves go to
 * onGuidanceScaleChanged. Each non-null value that the guidanceScale LiveData then emits updates
 * the percent label and is copied back into currentGuidanceScale.
 */
package com.peltemex.app.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.peltemex.app.ui.home.HomeViewModel
import databinding.GuidanceDialogBinding
import kotlin.math.roundToInt

class GuidanceScaleDialogFragment : DialogFragment() {

    private val sharedVM: HomeViewModel by activityViewModels()
    private lateinit var binding: GuidanceDialogBinding

    companion object {
        fun newInstance(): GuidanceScaleDialogFragment {
            return GuidanceScaleDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = GuidanceDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.slider.value = sharedVM.currentGuidanceScale.toFloat()
        binding.valueText.text = "${sharedVM.currentGuidanceScale}%"


        sharedVM.guidanceScale.observe(viewLifecycleOwner) { guidanceScale ->
            guidanceScale?.let {
                binding.valueText.text = "${guidanceScale}%"
                sharedVM.currentGuidanceScale = guidanceScale
            }
        }

        // The listener is registered after the slider is seeded, so seeding does not report a
        // change. Values are rounded before they are sent, so 7.5 becomes 8.
        binding.slider.addOnChangeListener { _, value, _ ->
            sharedVM.onGuidanceScaleChanged(value.roundToInt())
        }
    }
}

/*
 * Shows a slider dialog for the step count, sharing the activity-scoped HomeViewModel with other
 * fragments. The slider and a plain-number label start from currentSteps. Slider moves are sent to
 * onStepsChanged, and each non-null value that the steps LiveData emits refreshes the label and is
 * stored back into currentSteps.
 */
package com.peltemex.app.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.peltemex.app.ui.home.HomeViewModel
import databinding.StepsDialogBinding
import kotlin.math.roundToInt

class StepsDialogFragment : DialogFragment() {

    private val sharedVM: HomeViewModel by activityViewModels()
    private lateinit var binding: StepsDialogBinding

    companion object {
        fun newInstance(): StepsDialogFragment {
            return StepsDialogFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = StepsDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.slider.value = sharedVM.currentSteps.toFloat()
        binding.valueText.text = sharedVM.currentSteps.toString()


        sharedVM.steps.observe(viewLifecycleOwner) { step ->
            step?.let {
                binding.valueText.text = step.toString()
                sharedVM.currentSteps = step
            }
        }

        // The listener is added after the initial value is set, so seeding sends nothing. 24.6
        // rounds to 25.
        binding.slider.addOnChangeListener { _, value, _ ->
            sharedVM.onStepsChanged(value.roundToInt())
        }
    }
}

/*
 * Shows a slider dialog for strength, shown as a percent. It reads and writes the activity-scoped
 * HomeViewModel, so the value survives after the dialog is closed. Slider moves reach
 * onStrengthChanged. Each non-null value from the strength LiveData updates the label and
 * currentStrength.
 */
package com.peltemex.app.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.peltemex.app.ui.home.HomeViewModel
import databinding.StrengthDialogBinding
import kotlin.math.roundToInt

class StrengthDialogFragment : DialogFragment() {


    private val sharedVM: HomeViewModel by activityViewModels()
    private lateinit var binding: StrengthDialogBinding

    companion object {
        fun newInstance(): StrengthDialogFragment {
            return StrengthDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = StrengthDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.slider.value = sharedVM.currentStrength.toFloat()
        binding.valueText.text = "${sharedVM.currentStrength}%"


        // LiveData delivers its latest value as soon as this observer is added, so the label set
        // above may be overwritten at once. A null value leaves both the label and currentStrength
        // unchanged. The observer is tied to the view's lifecycle, so it stops when the dialog's
        // view is destroyed.
        sharedVM.strength.observe(viewLifecycleOwner) { strength ->
            strength?.let {
                binding.valueText.text = "${strength}%"
                sharedVM.currentStrength = strength
            }
        }

        binding.slider.addOnChangeListener { _, value, _ ->
            sharedVM.onStrengthChanged(value.roundToInt())
        }
    }
}

/*
 * Builds a settings screen for image-generation options: spinners, switches and three upscale
 * buttons take their starting values from AppPreferences and the activity-scoped HomeViewModel,
 * and each change is written straight back. onCreateView inflates the layout and builds the
 * binding by hand. onViewCreated then uses that binding to set adapters, starting values, LiveData
 * observers and listeners. Guidance, strength and steps are edited in dialog fragments opened from
 * row clicks, and their displayed values follow the shared view model's LiveData.
 */
package com.peltemex.app.ui.settings

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentSettingsBinding
import app.prefs.AppPreferences
import com.peltemex.app.ui.home.HomeViewModel
import com.peltemex.app.utils.AppCustomTextView
import com.peltemex.app.utils.AppToolBar
import com.peltemex.imageai.R

 /**
  * Acts as its own click and toolbar listener. The three guidance, strength and steps rows share
  * one debounce timestamp.
  */
 class SettingsFragment : Fragment(), AdapterView.OnItemSelectedListener, AppToolBar.ToolBarListener,
    View.OnClickListener {
    /**
     * Assigned in onCreateView, so every later method relies on onCreateView having run first.
     */
    private lateinit var binding: FragmentSettingsBinding
    private lateinit var viewModel: SettingsViewModel
    /**
     * Scoped to the hosting activity, so other fragments in that activity see the same instance
     * and its current values outlive this fragment's view.
     */
    private val sharedVM: HomeViewModel by activityViewModels()
    /**
     * Holds the elapsedRealtime of the last accepted dialog-opening click. It starts at 0, so the
     * first click always passes the 500 ms check.
     */
    private var lastClickTime: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view : View = layoutInflater.inflate(R.layout.fragment_settings, container, false)

        // Looks up an id in the freshly inflated view. A missing id throws with the resource name
        // instead of returning null.
        fun <T : View> findRequiredView(id : Int): T {
            return view.findViewById(id) ?: throw NullPointerException("Missing required view with ID: "
                    + view.resources.getResourceName(id))
        }

        // Some of these lookups are never passed to the binding, but they still make inflation
        // fail if the layout lacks those ids.
        val aiPrompt = findRequiredView<LinearLayout>(R.id.ai_prompt)
        val aiPromptSwitch = findRequiredView<SwitchCompat>(R.id.ai_prompt_switch)
        val enhance = findRequiredView<LinearLayout>(R.id.enhance)
        val image = findRequiredView<LinearLayout>(R.id.image)
        val imageBtn = findRequiredView<Spinner>(R.id.image_btn)
        val imageStrengthText = findRequiredView<AppCustomTextView>(R.id.image_Strength_text)
        val imageStrengthView = findRequiredView<LinearLayout>(R.id.image_strength_view)
        val model = findRequiredView<LinearLayout>(R.id.model)
        val modelSpinner = findRequiredView<Spinner>(R.id.model_spinner)
        val negativePrompt = findRequiredView<SwitchCompat>(R.id.negativePrompt)
        val pickedSeed = findRequiredView<AppCustomTextView>(R.id.pickedSeed)
        val promptGuidanceText = findRequiredView<AppCustomTextView>(R.id.prompt_guidance_text)
        val promptGuidanceView = findRequiredView<LinearLayout>(R.id.prompt_guidance_view)
        val random = findRequiredView<SwitchCompat>(R.id.random)
        val randomResult = findRequiredView<LinearLayout>(R.id.randomResult)
        val refinedModel = findRequiredView<LinearLayout>(R.id.refined_model)
        val refinedModelBtn = findRequiredView<SwitchCompat>(R.id.refined_model_btn)
        val sampler = findRequiredView<LinearLayout>(R.id.sampler)
        val samplerSpinner = findRequiredView<Spinner>(R.id.sampler_spinner)
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        val stepsText = findRequiredView<AppCustomTextView>(R.id.steps_text)
        val stepsView = findRequiredView<LinearLayout>(R.id.steps_view)
        val topToolbar = findRequiredView<AppToolBar>(R.id.top_toolbar)
        val upscale1 = findRequiredView<AppCustomTextView>(R.id.upscale1)
        val upscale2 = findRequiredView<AppCustomTextView>(R.id.upscale2)
        val upscale3 = findRequiredView<AppCustomTextView>(R.id.upscale3)
        // The argument order must match the binding constructor's parameters, because several
        // arguments share the same type and a swap would still compile.
        binding = FragmentSettingsBinding(
            root,
            aiPromptSwitch,
            imageBtn,
            imageStrengthText,
            imageStrengthView,
            modelSpinner,
            negativePrompt,
            promptGuidanceText,
            promptGuidanceView,
            random,
            refinedModelBtn,
            samplerSpinner,
            stepsText,
            stepsView,
            topToolbar,
            upscale1,
            upscale2,
            upscale3
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sampler = arrayOf(
            "lms", "euler_an", "ddim", "pndm", "heun", "dpms++", "k_dpm2"
        )
        val imageType = arrayOf(
            "IMG2IMG", "PIX2PIX ", "Scribble ", "Pose ", "Architect "
        )

        // The model names are the keys of the shared view model's map, in that map's iteration
        // order.
        val modelArray = sharedVM.models.keys.toTypedArray()

        Log.d(TAG, "onViewCreated: $modelArray")
        val  samplerAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, sampler)
        val itemAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, imageType)
        val modelAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, modelArray)

        binding.samplerSpinner.adapter = samplerAdapter
        binding.imageBtn.adapter = itemAdapter
        binding.modelSpinner.adapter = modelAdapter
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]

        binding.topToolbar.setToolBarListener(this)
        binding.promptGuidanceView.setOnClickListener(this)
        binding.imageStrengthView.setOnClickListener(this)
        binding.upscale1.setOnClickListener(this)
        binding.upscale2.setOnClickListener(this)
        binding.upscale3.setOnClickListener(this)
        binding.stepsView.setOnClickListener(this)

        // The checked states are set before their change listeners are attached further down, so
        // these initial assignments write nothing back to preferences.
        val aiPrompt = AppPreferences.isAIPrompt
        binding.aiPromptSwitch.isChecked = aiPrompt

        // These are the starting texts. If the LiveData below already holds values, the observers
        // replace these texts once the view starts.
        binding.promptGuidanceText.text = "${sharedVM.currentGuidanceScale}%"
        binding.imageStrengthText.text = "${sharedVM.currentStrength}%"
        binding.stepsText.text = "${sharedVM.currentSteps}"

        binding.negativePrompt.isChecked = sharedVM.isNegativePrompt
        binding.refinedModelBtn.isChecked = sharedVM.isRefine
        binding.random.isChecked = AppPreferences.isRandomSeed

        // getPosition looks for an exact string match, so the stored sampler name must equal one
        // of the array entries.
        binding.samplerSpinner.setSelection(samplerAdapter.getPosition(AppPreferences.currentSampler))
        // Preferences keep model names with dots where the map keys have underscores. For example,
        // a key "v1_5" is matched by a stored "v1.5".
        binding.modelSpinner.setSelection(modelArray.indexOfFirst { it.replace("_", ".") == AppPreferences.currentModel })
        // Sizes 1, 2 and 4 map to the first, second and third upscale buttons. Any other stored
        // value falls back to the first button, which also writes 1 back to preferences.
        when (AppPreferences.upscaleSize) {
            1 -> upscale1selected()
            2 -> upscale2selected()
            4 -> upscale3selected()
            else -> upscale1selected()
        }


        // Each non-null value updates the text, the view model's plain field and the saved
        // preference together, so all three stay in step. The observers are tied to
        // viewLifecycleOwner and stop when the view is destroyed.
        sharedVM.guidanceScale.observe(viewLifecycleOwner) {
            it?.run {
                binding.promptGuidanceText.text = "${it}%"
                sharedVM.currentGuidanceScale = it
                AppPreferences.guidance = it
            }
        }
        sharedVM.strength.observe(viewLifecycleOwner) {
            it?.run {
                binding.imageStrengthText.text = "${it}%"
                sharedVM.currentStrength = it
                AppPreferences.strength = it
            }
        }
        sharedVM.steps.observe(viewLifecycleOwner) {
            it?.run {
                binding.stepsText.text = "${it}"
                sharedVM.currentSteps = it
                AppPreferences.steps = it
            }
        }

        // A Spinner reports its current selection after layout, so this listener can also run once
        // on open and rewrite the value that was already stored.
        binding.samplerSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                val selectedItem = parent.getItemAtPosition(position)
                    .toString()
                binding.samplerSpinner.setSelection(position)
                AppPreferences.currentSampler = selectedItem
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        binding.modelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                val selectedItem = parent.getItemAtPosition(position)
                    .toString()
                binding.modelSpinner.setSelection(position)
                // Reverses the mapping used when the spinner is first positioned. For example, a
                // selected "v1_5" is saved as "v1.5".
                AppPreferences.currentModel = selectedItem.replace("_", ".")
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // Unlike the other two spinners, this listener is attached before the stored selection is
        // applied.
        binding.imageBtn.onItemSelectedListener = SpinnerTypeListener()
        binding.imageBtn.setSelection(itemAdapter.getPosition(AppPreferences.currentType))

        binding.random.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.isRandomSeed = isChecked
        }
        binding.aiPromptSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.isAIPrompt = isChecked
        }
        // Negative prompt and refine are kept both in the shared view model and in preferences.
        // Random seed and AI prompt are kept only in preferences.
        binding.negativePrompt.setOnCheckedChangeListener { _, isChecked ->
            sharedVM.isNegativePrompt = isChecked
            AppPreferences.negPrompt = isChecked
        }
        binding.refinedModelBtn.setOnCheckedChangeListener { _, isChecked ->
            sharedVM.isRefine = isChecked
            AppPreferences.refine = isChecked
        }

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        view?.takeIf { it.visibility == View.VISIBLE } ?: return
        val p = parent ?: return
        p.getItemAtPosition(position)

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onNextButtonPressed() {}

    override fun onPreviousButtonPressed() {}

    override fun onRefreshButtonPressed() {}

    override fun onSettingsButtonPressed() {}

    override fun onShareButtonPressed() {}

    override fun onUpgradeButtonPressed() {}

    /**
     * Sends back through the activity's dispatcher, so any registered back callbacks run before
     * the default behaviour.
     */
    override fun onToolBarBackPressed() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Exactly one upscale button is marked selected at a time, and the matching size (1, 2 or 4)
     * is saved immediately.
     */
    private fun upscale1selected() {
        binding.upscale1.isSelected = true
        binding.upscale2.isSelected = false
        binding.upscale3.isSelected = false
        AppPreferences.upscaleSize = 1
    }

    private fun upscale2selected() {
        binding.upscale2.isSelected = true
        binding.upscale1.isSelected = false
        binding.upscale3.isSelected = false
        AppPreferences.upscaleSize = 2


    }

    private fun upscale3selected() {
        binding.upscale3.isSelected = true
        binding.upscale2.isSelected = false
        binding.upscale1.isSelected = false
        AppPreferences.upscaleSize = 4
    }
     /**
      * Only the three dialog rows are debounced, and they share one timestamp. For example, an
      * accepted click at 1000 ms blocks any of them at 1300 ms (300 < 500), while a click at 1600
      * ms is accepted. The upscale buttons respond on every click.
      */
     override fun onClick(v: View?) {
        when(v?.id) {
            binding.promptGuidanceView.id -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 500){
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()
                val guidanceDialogFragment = GuidanceScaleDialogFragment()
                // The dialog is shown on the activity's fragment manager. If the fragment is
                // detached, activity is null and nothing is shown, but the timestamp has already
                // been updated.
                activity?.supportFragmentManager?.let {
                    guidanceDialogFragment.show(it, "guidanceDialogFragment")
                }
            }
            binding.imageStrengthView.id -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 500){
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()
                val strengthDialogFragment = StrengthDialogFragment()
                activity?.supportFragmentManager?.let {
                    strengthDialogFragment.show(it, "strengthDialogFragment")
                }
            }

            binding.stepsView.id -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 500){
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()
                val stepsDialogFragment = StepsDialogFragment()
                activity?.supportFragmentManager?.let {
                    stepsDialogFragment.show(it, "stepsDialogFragment")
                }
            }
            binding.upscale1.id -> {
                upscale1selected()
            }
            binding.upscale2.id -> {
                upscale2selected()
            }
            binding.upscale3.id -> {
                upscale3selected()
            }
        }
    }

    /**
     * Holds no reference to the fragment and writes straight to preferences. It saves the item's
     * exact label, including any trailing spaces, which is the form the getPosition lookup in
     * onViewCreated matches.
     */
    private class SpinnerTypeListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
            val s = parent.getItemAtPosition(pos)
                .toString()
            AppPreferences.currentType = s
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    companion object {
        val TAG: String = "SettingsFragment"

        /**
         * Returns a fragment with no arguments, since every setting is read from preferences and
         * the shared view model.
         */
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}

/*
 * Opens SettingsFragment the way a user does, from HomeActivity's toolbar, and checks that each
 * control (spinners, switches, upscale choices, slider dialogs) shows the stored value and writes
 * a change back to AppPreferences and, where it also keeps a copy, to the activity's vm. The main
 * looper is idled after clicks and selections because spinner callbacks and fragment transactions
 * are posted rather than run at once. Slider dialogs are found by fragment tag and are opened only
 * after 600 ms of idle time, since a tap within 500 ms of the last accepted one is dropped. The
 * last test recreates the activity to check that the screen and every choice return, and that back
 * leads to HomeFragment.
 */
package com.peltemex.app.ui.settings

import android.os.Looper
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import app.prefs.AppPreferences
import com.google.android.material.slider.Slider
import com.peltemex.app.ui.home.HomeActivity
import com.peltemex.app.ui.home.HomeFragment
import com.peltemex.imageai.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * Kept so a test can recreate the activity; the activity getter reads controller.get() each
     * time, so after recreation it gives the new instance.
     */
    private lateinit var controller: ActivityController<HomeActivity>
    private val activity get() = controller.get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** HomeActivity shown, then its top bar's Settings button, as the user opens the screen. */
    private fun open(): View {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        activity.findViewById<View>(R.id.home_toolbar).findViewById<View>(R.id.toolbar_settings).performClick()
        idle()
        return screen()
    }

    private fun screen(): View {
        val f = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(f is SettingsFragment)
        return f!!.requireView()
    }

    private fun View.spinner(id: Int) = findViewById<Spinner>(id)
    private fun View.switch(id: Int) = findViewById<SwitchCompat>(id)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The selected flags of the three upscale choices, in order 1, 2, 3.
     */
    private fun View.selected() = listOf(R.id.upscale1, R.id.upscale2, R.id.upscale3).map { findViewById<View>(it).isSelected }

    private fun pick(s: Spinner, pos: Int) {
        // Selection callbacks are posted, so idling is needed before the preference changes.
        s.setSelection(pos)
        idle()
    }

    @Test
    fun spinnersShowTheStoredChoiceAndStoreAPick() {
        AppPreferences.currentSampler = "ddim"
        AppPreferences.currentModel = "DreamShaper"
        // Type values carry a trailing space, "Pose " and "PIX2PIX ", and only an exact match
        // selects the stored item.
        AppPreferences.currentType = "Pose "
        val v = open()
        assertEquals("ddim", v.spinner(R.id.sampler_spinner).selectedItem)
        assertEquals("DreamShaper", v.spinner(R.id.model_spinner).selectedItem)
        assertEquals("Pose ", v.spinner(R.id.image_btn).selectedItem)

        // Position 4 is "heun", model position 3 is "RealisticVision" and type position 1 is
        // "PIX2PIX ".
        pick(v.spinner(R.id.sampler_spinner), 4)
        pick(v.spinner(R.id.model_spinner), 3)
        pick(v.spinner(R.id.image_btn), 1)
        assertEquals("heun", AppPreferences.currentSampler)
        assertEquals("RealisticVision", AppPreferences.currentModel)
        assertEquals("PIX2PIX ", AppPreferences.currentType)

        // A model name's "_" is stored as ".".
        val models = v.spinner(R.id.model_spinner)
        // An adapter holding a name with underscores; picking "sd_1_5" stores "sd.1.5".
        models.adapter = ArrayAdapter(activity, R.layout.spinner_item, arrayOf("Reliberate", "sd_1_5"))
        pick(models, 1)
        assertEquals("sd.1.5", AppPreferences.currentModel)
    }

    @Test
    fun switchesAreStoredInPreferencesAndTheViewModel() {
        // With refine forced on, the switches open as AI prompt off and the other three on.
        AppPreferences.refine = true
        val v = open()
        val vm = activity.vm
        val ai = v.switch(R.id.ai_prompt_switch)
        val neg = v.switch(R.id.negativePrompt)
        val refine = v.switch(R.id.refined_model_btn)
        val random = v.switch(R.id.random)
        assertEquals(listOf(false, true, true, true), listOf(ai, neg, refine, random).map { it.isChecked })

        // One click flips each switch: AI prompt on, negative prompt and refine off in both the
        // preferences and the vm, random seed off.
        listOf(ai, neg, refine, random).forEach { it.performClick() }
        assertEquals(true, AppPreferences.isAIPrompt)
        assertEquals(listOf(false, false), listOf(AppPreferences.negPrompt, vm.isNegativePrompt))
        assertEquals(listOf(false, false), listOf(AppPreferences.refine, vm.isRefine))
        assertEquals(false, AppPreferences.isRandomSeed)
    }

    @Test
    fun upscaleSelectsOneAtATimeAndAnUnknownStoredSizeSelectsTheFirst() {
        // The three choices store 1, 2 and 4, so a stored 3 matches none; the first is selected
        // and the size is rewritten to 1.
        AppPreferences.upscaleSize = 3
        val v = open()
        assertEquals(listOf(true, false, false), v.selected())
        assertEquals(1, AppPreferences.upscaleSize)

        v.findViewById<View>(R.id.upscale3).performClick()
        assertEquals(listOf(false, false, true), v.selected())
        // The third choice stores 4, not 3.
        assertEquals(4, AppPreferences.upscaleSize)
        v.findViewById<View>(R.id.upscale2).performClick()
        assertEquals(listOf(false, true, false), v.selected())
        assertEquals(2, AppPreferences.upscaleSize)
    }

    /**
     * One slider row: the view that opens its dialog, that dialog's tag, the label on the settings
     * screen, the suffix shown after the value, and readers for the stored preference and the vm
     * value.
     */
    private class Row(val view: Int, val tag: String, val label: Int, val suffix: String, val stored: () -> Int, val current: () -> Int)

    @Test
    fun sliderDialogsOpenAtTheCurrentValueAndAMoveUpdatesEverything() {
        AppPreferences.guidance = 30
        AppPreferences.strength = 40
        AppPreferences.steps = 20
        val v = open()
        val vm = activity.vm
        val rows = listOf(
            Row(R.id.prompt_guidance_view, "guidanceDialogFragment", R.id.prompt_guidance_text, "%", { AppPreferences.guidance }, { vm.currentGuidanceScale }),
            Row(R.id.image_strength_view, "strengthDialogFragment", R.id.image_Strength_text, "%", { AppPreferences.strength }, { vm.currentStrength }),
            Row(R.id.steps_view, "stepsDialogFragment", R.id.steps_text, "", { AppPreferences.steps }, { vm.currentSteps })
        )
        /**
         * Guidance and strength are shown with "%", steps without a suffix.
         */
        assertEquals(listOf("30%", "40%", "20"), rows.map { v.text(it.label) })
        for ((i, row) in rows.withIndex()) {
            val start = row.stored()
            val dialog = openDialog(v, row)
            val slider = dialog.requireView().findViewById<Slider>(R.id.slider)
            assertEquals(start.toFloat(), slider.value)
            assertEquals("$start${row.suffix}", dialog.requireView().findViewById<TextView>(R.id.value_text).text.toString())

            // Each row gets its own value, 61, 62 and 63, so a value cannot leak from one row into
            // the next.
            slider.value = 61f + i
            idle()
            val moved = 61 + i
            // A single slider move updates the preference, the vm, the settings label and the
            // dialog's own text.
            assertEquals(listOf(moved, moved), listOf(row.stored(), row.current()))
            assertEquals("$moved${row.suffix}", v.text(row.label))
            assertEquals("$moved${row.suffix}", dialog.requireView().findViewById<TextView>(R.id.value_text).text.toString())
            dialog.dismiss()
            idle()
            // Opened again, it starts at the moved value.
            val again = openDialog(v, row)
            assertEquals(moved.toFloat(), again.requireView().findViewById<Slider>(R.id.slider).value)
            again.dismiss()
            idle()
        }
    }

    private fun openDialog(v: View, row: Row): DialogFragment {
        // Waits 600 ms first so the 500 ms tap guard never drops the opening click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        v.findViewById<View>(row.view).performClick()
        idle()
        return activity.supportFragmentManager.findFragmentByTag(row.tag) as DialogFragment
    }

    @Test
    fun aDialogTapWithin500msOfTheLastAcceptedOneIsDropped() {
        val v = open()
        val fm = activity.supportFragmentManager
        // The first tap is accepted after 1 s idle; the steps tap 499 ms later is dropped; after 1
        // more ms, 500 ms in all, the strength tap is accepted, so exactly 500 ms passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        v.findViewById<View>(R.id.prompt_guidance_view).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        v.findViewById<View>(R.id.steps_view).performClick()
        idle()
        assertNotNull(fm.findFragmentByTag("guidanceDialogFragment"))
        assertNull(fm.findFragmentByTag("stepsDialogFragment"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        v.findViewById<View>(R.id.image_strength_view).performClick()
        idle()
        assertNotNull(fm.findFragmentByTag("strengthDialogFragment"))
    }

    @Test
    fun everyChoiceSurvivesRecreationAndBackReturnsHome() {
        var v = open()
        pick(v.spinner(R.id.sampler_spinner), 2)
        pick(v.spinner(R.id.model_spinner), 1)
        pick(v.spinner(R.id.image_btn), 3)
        // Each switch is flipped once from the state it opened with.
        listOf(R.id.ai_prompt_switch, R.id.negativePrompt, R.id.refined_model_btn, R.id.random).forEach { v.switch(it).performClick() }
        v.findViewById<View>(R.id.upscale2).performClick()
        // Slider values are set through the vm's setters here, not through the dialogs, and they
        // still show after recreation.
        activity.vm.onGuidanceScaleChanged(12)
        activity.vm.onStrengthChanged(34)
        activity.vm.onStepsChanged(56)
        idle()

        controller.recreate()
        idle()
        v = screen()
        // Sampler position 2, model position 1 and type position 3 come back as "ddim",
        // "Deliberate" and "Pose ".
        assertEquals(listOf("ddim", "Deliberate", "Pose "),
            listOf(R.id.sampler_spinner, R.id.model_spinner, R.id.image_btn).map { v.spinner(it).selectedItem })
        assertEquals(listOf(true, false, true, false),
            listOf(R.id.ai_prompt_switch, R.id.negativePrompt, R.id.refined_model_btn, R.id.random).map { v.switch(it).isChecked })
        assertEquals(listOf(false, true, false), v.selected())
        assertEquals(listOf("12%", "34%", "56"), listOf(R.id.prompt_guidance_text, R.id.image_Strength_text, R.id.steps_text).map { v.text(it) })

        // Back on the settings screen's own top toolbar returns the container to HomeFragment.
        v.findViewById<View>(R.id.top_toolbar).findViewById<View>(R.id.toolbar_back).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is HomeFragment)
    }
}

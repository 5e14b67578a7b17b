/*
 * Shows a full-screen progress dialog for the home screen that the back key and outside touches
 * cannot cancel, and that reports a user cancel to a shared HomeViewModel. The factory builds it
 * with its theme. onCreate runs on the first show: it inflates the layout, finds the indicator and
 * status text, and in app modes 2 and 3 may show a status message and post a delayed task on a
 * main-thread handler. show and dismiss toggle the indicator, and a touch on the root view
 * dismisses the dialog and notifies the view model.
 */
package com.peltemex.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.room.i_2
import com.peltemex.app.App
import com.peltemex.app.progress.VoiceArtProgressIndicatorView
import com.peltemex.app.ui.home.HomeViewModel
import com.peltemex.imageai.R
import app.prefs.AppPreferences

class HomeProgressDialog(context: Context?,theme:Int, sharedVM: HomeViewModel): ProgressDialog(context,theme){

    var loadingIndicatorView: VoiceArtProgressIndicatorView? = null
    var progressStatus: TextView? = null
    var homeViewModel:HomeViewModel
    val TAG = "ProgressDialog"

    /**
     * Requires a non-null Activity context; otherwise this cast throws during construction.
     */
    val activity: Activity = context as Activity
    /**
     * Bound to the main looper so the task posted in onCreate runs on the UI thread.
     */
    private val progressStatusHandler = Handler(Looper.getMainLooper())

    private val fadeInAnimation = AlphaAnimation(0f, 1f).apply {
        duration = 500 // Adjust the duration as needed
    }

    private val fadeOutAnimation = AlphaAnimation(1f, 0f).apply {
        duration = 500 // Adjust the duration as needed
    }

    companion object {
        fun newInstance(context: Context?,sharedVM: HomeViewModel):HomeProgressDialog {
            // Back presses and outside touches cannot cancel the dialog, so the root-view touch
            // listener in onCreate is the only user path to dismissal.
            return HomeProgressDialog(context,R.style.appProgress,sharedVM).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }

        @JvmStatic
        fun hideProgressStatus(dialog: HomeProgressDialog) {
            dialog.progressStatus?.visibility = View.GONE
        }
    }

    init {
        this.homeViewModel=sharedVM
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setContentView(R.layout.dialog_custom_progress)



        loadingIndicatorView = findViewById(R.id.avi)

        progressStatus = findViewById(R.id.processing_status)

        if(App.getAppMode()== 2 || App.getAppMode()== 3){
            // Shows the status only without a purchase and when imageLoaded matches the mode: mode
            // 2 needs 5 and mode 3 needs 2, so mode 3 with imageLoaded 5 hides it.
            if(AppPreferences.imageLoaded==(if (App.getAppMode()==2) 5 else 2) && !AppPreferences.isProductPurchased){
                progressStatus?.visibility = View.VISIBLE
                progressStatus?.text = "Loading AD.."
                // Schedule a task to hide the progressStatus after 3 seconds
                progressStatusHandler.postDelayed(i_2(3, this), 3000)

            }
            else{
                progressStatus?.visibility=View.GONE
            }
        }

        val cancellable = findViewById<ViewGroup>(android.R.id.content).rootView

        // Any touch on the dialog cancels it
        cancellable?.setOnTouchListener { _, _ ->
            dismiss()
            // Runs after dismiss and passes true; returning true then consumes the touch so no
            // other view handles it.
            homeViewModel.onDialogCancelled(true)
            true
        }
    }

    fun updateProgressStatus() {
    }


    override fun show() {
        // super.show() runs onCreate on the first display, so loadingIndicatorView is only
        // non-null after this call.
        super.show()
        loadingIndicatorView?.let {
            it.visibility = View.VISIBLE
            if(App.getAppMode()== 4
                || App.getAppMode()== 5){
                updateProgressStatus()
            }
        }
    }

    private fun fadeOutProgressStatus() {
    }

    override fun dismiss() {
        super.dismiss()
        loadingIndicatorView?.visibility = View.GONE
    }



}

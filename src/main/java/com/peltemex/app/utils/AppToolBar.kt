/*
 * Inflates the toolbar layout into itself and gives each of its three buttons a click listener
 * object built with type 1 and this toolbar. A tap comes back to the matching static handler,
 * which forwards it to whichever ToolBarListener was set last. The listener field is the only
 * state. Both setters overwrite it, and a tap before any listener is set, or after null is set,
 * does nothing.
 */
package com.peltemex.app.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.camera.listeners.CameraSwitchClickListener
import app.camera.listeners.CaptureClickListener
import app.camera.listeners.FlashModeClickListener
import com.peltemex.imageai.R

/**
 * Top bar with Back, Settings and Upgrade buttons. Their clicks go through the shared camera
 * listeners (any type but 0), which call the static handlers below.
 */
class AppToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: ToolBarListener? = null

    interface ToolBarListener {
        fun onUpgradeButtonPressed()
        fun onSettingsButtonPressed()
        fun onRefreshButtonPressed()
        fun onToolBarBackPressed()
        fun onNextButtonPressed()
        fun onPreviousButtonPressed()
        fun onShareButtonPressed()
    }

    init {
        inflate(context, R.layout.app_tool_bar, this)
        // These ids must exist in app_tool_bar; if findViewById returns null here, the
        // setOnClickListener call throws during construction.
        findViewById<View>(R.id.toolbar_back).setOnClickListener(CameraSwitchClickListener(1, this))
        findViewById<View>(R.id.toolbar_settings).setOnClickListener(CaptureClickListener(1, this))
        findViewById<View>(R.id.toolbar_upgrade).setOnClickListener(FlashModeClickListener(1, this))
    }

    fun setToolBarListener(l: ToolBarListener?) {
        listener = l
    }

    fun setMToolBarListener(l: ToolBarListener?) {
        listener = l
    }

    companion object {
        @JvmStatic
        fun onBackClick(toolBar: AppToolBar, view: View) {
            toolBar.listener?.onToolBarBackPressed()
        }

        @JvmStatic
        fun onSettingsClick(toolBar: AppToolBar, view: View) {
            toolBar.listener?.onSettingsButtonPressed()
        }

        @JvmStatic
        fun onUpgradeClick(toolBar: AppToolBar, view: View) {
            toolBar.listener?.onUpgradeButtonPressed()
        }
    }
}

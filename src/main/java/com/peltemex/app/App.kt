/*
 * In onCreate, initialises AppPreferences, builds the AppContainer and initialises billing stats,
 * in that order; appContainer is lateinit, so reading it before onCreate throws. It also supplies
 * a default WorkManager configuration and holds AppMode, which two identical getters return.
 */
package com.peltemex.app

import android.app.Application
import androidx.work.Configuration
import app.prefs.AppPreferences
import com.pelririx.android.billing.PelririxBillingStats

class App : Application(), Configuration.Provider {

    lateinit var appContainer: AppContainer

    override fun onCreate() {
        super.onCreate()
        AppPreferences.init(this)
        appContainer = AppContainer(this)
        PelririxBillingStats.initialise(this)
    }

    // Lets WorkManager start on first use where the startup provider has not run (Robolectric).
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        // The modes the code tells apart are 2, 3, 4 and 5; 0 is none of them.
        @JvmField
        var AppMode: Int = 0

        @JvmStatic
        fun getAppMode(): Int = AppMode

        @JvmStatic
        fun getMode(): Int = AppMode
    }
}

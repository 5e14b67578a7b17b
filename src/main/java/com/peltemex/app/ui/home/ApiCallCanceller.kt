package com.peltemex.app.ui.home

// Dismisses the progress dialog and cancels a running API call when the flag is true
class ApiCallCanceller(private val flag: Boolean?, private val activity: HomeActivity) {
    fun cancelApiCall() {
        // A null or false flag does nothing, so the dialog stays open and the job keeps running.
        if (flag == true) {
            activity.vm.progressDialog?.dismiss()
            activity.vm.apiCallJob?.let { job ->
                if (job.isActive) {
                    job.cancel()
                }
            }
        }
    }
}

/*
 * Turns push-notification payloads into an in-app MaterialDialog. sendNotification (from a
 * RemoteMessage) and showNotification (from a Bundle) extract the banner URL, title, text, package
 * name, link, button text and type, then hand them to loadImageIfNecessary. That either has Glide
 * decode the banner and pass it to DialogImageTarget, or goes straight on with no bitmap; both
 * paths end in buildNotificationDialog, which picks a dialog by type, fills the custom header
 * layout on the UI thread and calls showNotificationDialog. The activity intent's
 * "firebasemessage" extra is shared state: the image listeners act only while it is present, and
 * showing a dialog removes it.
 */
package com.peltemex.app.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.RemoteMessage
import com.peltemex.app.widgets.AspectRatioLayout
import com.peltemex.imageai.R
import app.prefs.AppPreferences

object NotificationDialogHelper {
    /**
     * With a non-empty header, builds a Glide bitmap request for it with a HeaderImageLoadListener
     * that fills the ImageView and shows the dialog; with a null or empty header, hides the
     * ImageView and shows the dialog at once.
     */
    @SuppressLint("CheckResult")
    private fun displayNotificationDialog(
        activity: Activity,
        builder: MaterialDialog,
        header: String?,
        headerImageView: ImageView
    ) {
        if (!TextUtils.isEmpty(header)) {
            Glide.with(activity).asBitmap().load(header)
                .listener(HeaderImageLoadListener(headerImageView, activity, builder))
        } else {
            headerImageView.setVisibility(View.GONE)
            showNotificationDialog(activity, builder)
        }
    }

    /**
     * Opens the store page for packageName through the market: scheme; a null packageName is
     * written into the URI as the text "null".
     */
    private fun openPlayStore(activity: Activity, packageName: String?) {
        val playStoreIntent = Intent(
            Intent.ACTION_VIEW, Uri
                .parse("market://details?id=$packageName")
        )
        // Keeps the store activity out of the history stack and launches it as a new document in
        // its own task, even when one is already open.
        playStoreIntent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            activity.startActivity(playStoreIntent)
        } catch (anfe: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Any exception while parsing or launching, such as no activity for the URI, is swallowed, so
     * the caller only sees the dialog dismissed.
     */
    private fun openUrl(activity: Activity, weblinkUrl: String?) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(weblinkUrl))
            activity.startActivity(browserIntent)
        } catch (ignored: Exception) {
        }
    }

    /**
     * A null builder does nothing. The "firebasemessage" key is removed from the activity's intent,
     * and the dialog is shown either way.
     */
    fun showNotificationDialog(activity: Activity, builder: MaterialDialog?) {
        if (builder != null) {
            val bundle = activity.intent.extras
            // Removing the key stops HeaderImageLoadListener and DialogImageLoadListener, which
            // check for it on this same intent, from showing or rebuilding a dialog for this
            // notification again.
            if (bundle != null && bundle.containsKey("firebasemessage")) {
                activity.intent.removeExtra("firebasemessage")
            }
            // show the dialog
            builder.show()
        }
    }

    /**
     * Builds one of four dialog kinds chosen by notificationType and shows it; a null or
     * unrecognised type builds nothing. The positive button's label gets a per-type default when
     * buttonText is null or empty, and a non-null bitmap fills the header image.
     */
    fun buildNotificationDialog(
        activity: Activity?,
        bitmap: Bitmap?,
        header: String?,
        message: String?,
        packageName: String?,
        weblinkUrl: String?,
        buttonText: String?,
        notificationType: String?
    ) {
        if (activity != null) {
            // Posts the work to the UI thread so callers on any thread can use it; all dialog and
            // view work below happens there.
            activity.runOnUiThread {
                var builder: MaterialDialog? = null

                // Matching ignores case, so "GooglePlay" and "GOOGLEPLAY" both pick this branch; a
                // null type equals nothing and leaves builder null.
                if (notificationType.equals("googleplay", ignoreCase = true)) {
                    var buttonText = buttonText

                    // Set default button text to Get Now
                    if (TextUtils.isEmpty(buttonText)) {
                        buttonText = "GET NOW"
                    }

                    // Build google play dialog
                    if (buttonText != null) {
                        val androidBuilder = MaterialDialog.Builder(activity)
                        androidBuilder.customView(R.layout.notification_dialog_header, false)
                        androidBuilder.backgroundColor(Color.WHITE)
                        androidBuilder.positiveColor(activity.getResources().getColor(R.color.md_material_blue_800))
                        androidBuilder.positiveText(buttonText)
                        // Tapping the button dismisses the dialog, opens the store page and clears
                        // the six stored notification fields in AppPreferences to empty strings.
                        androidBuilder.onPositive { dialog, which ->
                            dialog.dismiss()
                            openPlayStore(activity, packageName)
                            AppPreferences.bannerUrl = ""
                            AppPreferences.notificationTitle = ""
                            AppPreferences.description = ""
                            AppPreferences.packageName = ""
                            AppPreferences.webLinkUrl = ""
                            AppPreferences.notificationType = ""
                        }
                        // Clears the same fields on every dismissal, including the dismiss() in
                        // onPositive, so they are emptied however this dialog closes; the other
                        // dialog kinds leave AppPreferences untouched.
                        androidBuilder.dismissListener {
                            AppPreferences.bannerUrl = ""
                            AppPreferences.notificationTitle = ""
                            AppPreferences.description = ""
                            AppPreferences.packageName = ""
                            AppPreferences.webLinkUrl = ""
                            AppPreferences.notificationType = ""
                        }
                        builder = androidBuilder.build()
                    }
                } else if (notificationType.equals("weblink", ignoreCase = true)) {
                    var buttonText = buttonText

                    // Set default button text to Visit Now
                    if (TextUtils.isEmpty(buttonText)) {
                        buttonText = "VISIT NOW"
                    }

                    // Build weblink dialog
                    if (buttonText != null) {
                        val androidBuilder = MaterialDialog.Builder(activity)
                        androidBuilder.customView(R.layout.notification_dialog_header, false)
                        androidBuilder.backgroundColor(Color.WHITE)
                        androidBuilder.positiveColor(activity.getResources().getColor(R.color.md_material_blue_800))
                        androidBuilder.positiveText(buttonText)
                        // Opens weblinkUrl in whatever app handles it; unlike the Play-store
                        // branch, no AppPreferences fields are cleared.
                        androidBuilder.onPositive { dialog, which ->
                            dialog.dismiss()
                            openUrl(activity, weblinkUrl)
                        }

                        builder = androidBuilder.build()
                    }
                } else if (notificationType.equals("message", ignoreCase = true)) {
                    var buttonText = buttonText

                    // Set default button text to Dismiss
                    if (TextUtils.isEmpty(buttonText)) {
                        buttonText = "DISMISS"
                    }

                    // Build message dialog
                    if (buttonText != null) {
                        val androidBuilder = MaterialDialog.Builder(activity)
                        androidBuilder.customView(R.layout.notification_dialog_header, false)
                        androidBuilder.backgroundColor(Color.WHITE)
                        androidBuilder.positiveColor(activity.getResources().getColor(R.color.md_material_blue_800))
                        androidBuilder.positiveText(buttonText)
                        // The message dialog's button also opens weblinkUrl; any failure to open
                        // it is swallowed inside openUrl.
                        androidBuilder.onPositive { dialog, which ->
                            dialog.dismiss()
                            openUrl(activity, weblinkUrl)
                        }

                        builder = androidBuilder.build()
                    }
                } else if (notificationType.equals("rateapp", ignoreCase = true)) {
                    var buttonText = buttonText

                    // Set default button text to Rate Now
                    if (TextUtils.isEmpty(buttonText)) {
                        buttonText = "RATE NOW"
                    }

                    // Build rate app dialog
                    if (buttonText != null) {
                        val androidBuilder = MaterialDialog.Builder(activity)
                        androidBuilder.backgroundColor(Color.WHITE)
                        androidBuilder.positiveColor(activity.getResources().getColor(R.color.md_material_blue_800))
                        androidBuilder.customView(R.layout.notification_dialog_header, false)
                        androidBuilder.positiveText(buttonText)
                        // Opens the store page for packageName, but unlike the googleplay branch
                        // sets no dismiss listener and clears no stored fields.
                        androidBuilder.onPositive { dialog, which ->
                            dialog.dismiss()
                            openPlayStore(activity, packageName)
                        }

                        builder = androidBuilder.build()
                    }
                }

                if (builder != null) {
                    // Zeroes the padding of the custom layout and of its direct parent ViewGroup,
                    // so the custom content is not inset by either.
                    val md_custom_dialog = builder.customView
                    if (md_custom_dialog != null) {
                        md_custom_dialog.setPadding(0, 0, 0, 0)
                        val parent = md_custom_dialog.parent
                        if (parent is ViewGroup) {
                            parent.setPadding(0, 0, 0, 0)
                        }
                    }

                    // These casts require notification_dialog_header to contain views with these
                    // ids and types; a missing id yields null and the cast throws.
                    val headerContainer =
                        builder.findViewById(R.id.md_styled_header_color) as AspectRatioLayout
                    val headerImageView = builder.findViewById(R.id.md_styled_header) as ImageView
                    // Without a bitmap the whole header container is hidden, not just the
                    // ImageView, so the dialog starts at the title.
                    if (bitmap != null) {
                        headerContainer.setVisibility(View.VISIBLE)
                        headerImageView.setImageBitmap(bitmap)
                    } else {
                        headerContainer.setVisibility(View.GONE)
                    }

                    val titleTextView =
                        builder.findViewById(R.id.md_styled_dialog_title) as TextView
                    val descriptionTextView =
                        builder.findViewById(R.id.md_styled_dialog_description) as TextView

                    // A null header or message leaves its TextView empty; both views share one
                    // text color from the resources.
                    val dialogTextColor = activity.getResources().getColor(R.color.black_85)
                    titleTextView.setText(header)
                    descriptionTextView.setText(message)
                    titleTextView.setTextColor(dialogTextColor)
                    descriptionTextView.setTextColor(dialogTextColor)

                    // Shows through showNotificationDialog so the intent's "firebasemessage" extra
                    // is removed at the same moment.
                    showNotificationDialog(activity, builder)
                }
            }
        }
    }

    /**
     * Used by displayNotificationDialog: hides or fills the header ImageView, then shows the
     * dialog only while the activity intent still has "firebasemessage". Returning false in both
     * callbacks lets Glide go on with its own handling of the target.
     */
    class HeaderImageLoadListener(
        private val headerImageView: ImageView,
        private val activity: Activity,
        private val builder: MaterialDialog
    ) : RequestListener<Bitmap?> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Bitmap?>,
            isFirstResource: Boolean
        ): Boolean {
            headerImageView.setVisibility(View.GONE)
            // Show dialog if needed
            val bundle = activity.intent.extras
            if (bundle != null && bundle.containsKey("firebasemessage")) {
                showNotificationDialog(activity, builder)
            }
            return false
        }

        override fun onResourceReady(
            resource: android.graphics.Bitmap?,
            model: Any,
            target: Target<Bitmap?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            headerImageView.setVisibility(View.VISIBLE)
            headerImageView.setImageBitmap(resource)

            // Show dialog if needed
            val bundle = activity.intent.extras
            if (bundle != null && bundle.containsKey("firebasemessage")) {
                showNotificationDialog(activity, builder)
            }
            return false
        }
    }

    /**
     * Listens on the banner request from loadImageIfNecessary. A failed load falls back to a
     * dialog without an image, but only while the intent still has "firebasemessage"; a successful
     * load returns false so Glide hands the bitmap on to DialogImageTarget, which builds the
     * dialog.
     */
    class DialogImageLoadListener(
        private val activity: Activity,
        private val title: String?,
        private val description: String?,
        private val packageName: String?,
        private val weblinkUrl: String?,
        private val buttonText: String?,
        private val notificationType: String?
    ) : RequestListener<Bitmap?> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Bitmap?>,
            isFirstResource: Boolean
        ): Boolean {
            val bundle = activity.intent.extras
            if (bundle != null && bundle.containsKey("firebasemessage")) {
                buildNotificationDialog(
                    activity,
                    null,
                    title,
                    description,
                    packageName,
                    weblinkUrl,
                    buttonText,
                    notificationType
                )
            }
            return false
        }

        override fun onResourceReady(
            resource: android.graphics.Bitmap?,
            model: Any,
            target: Target<Bitmap?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    class DialogImageTarget(
        private val activity: Activity,
        private val title: String?,
        private val description: String?,
        private val packageName: String?,
        private val weblinkUrl: String?,
        private val buttonText: String?,
        private val notificationType: String?
    ) : CustomTarget<Bitmap?>() {
        /**
         * Builds the dialog with the decoded banner; unlike the listener's failure path, this path
         * has no "firebasemessage" check.
         */
        override fun onResourceReady(
            resource: android.graphics.Bitmap,
            transition: Transition<in Bitmap?>?
        ) {
            buildNotificationDialog(
                activity,
                resource,
                title,
                description,
                packageName,
                weblinkUrl,
                buttonText,
                notificationType
            )
        }

        /**
         * Empty, so the bitmap already handed to the dialog is not detached when Glide clears this
         * target.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    /**
     * Looks up ic_launcher first as a mipmap, then as a drawable, then falls back to the platform
     * default icon. getIdentifier returns 0 for a missing name, so an app with only a drawable
     * ic_launcher gets the drawable id.
     */
    fun getIconRes(context: Context): Int {
        val resources = context.resources

        var iconRes = resources.getIdentifier("ic_launcher", "mipmap", context.packageName)
        val defaultRes = resources.getIdentifier("ic_launcher", "drawable", context.packageName)
        if (iconRes <= 0) {
            if (defaultRes > 0) {
                iconRes = defaultRes
            } else {
                iconRes = android.R.drawable.sym_def_app_icon
            }
        }
        return iconRes
    }

    /**
     * Takes the image path only when bannerUrl still has a character above space after trimming,
     * so " " or "" skip it. With a usable banner but a null activity, nothing is built at all.
     */
    fun loadImageIfNecessary(
        activity: Activity?,
        bannerUrl: String?,
        title: String?,
        description: String?,
        packageName: String?,
        weblinkUrl: String?,
        buttonText: String?,
        notificationType: String?
    ) {
        // Update dialog with notification payload - show image if necessary
        if (!TextUtils.isEmpty(bannerUrl) && bannerUrl?.trim { it <= ' ' }?.isNotEmpty() == true) {
            // Load image from URL
            if (activity != null) {
                // Glide calls the listener before the target; because the listener returns false
                // on success, the bitmap still reaches DialogImageTarget.
                val builder: RequestBuilder<Bitmap> =
                    Glide.with(activity).asBitmap().load(bannerUrl)
                        .listener(
                            DialogImageLoadListener(
                                activity,
                                title,
                                description,
                                packageName,
                                weblinkUrl,
                                buttonText,
                                notificationType
                            )
                        )
                builder.into(
                    DialogImageTarget(
                        activity,
                        title,
                        description,
                        packageName,
                        weblinkUrl,
                        buttonText,
                        notificationType
                    )
                )
            }
        } else {
            // With no banner, builds at once with a null bitmap, which hides the header; a null
            // activity makes buildNotificationDialog do nothing.
            buildNotificationDialog(
                activity,
                null,
                title,
                description,
                packageName,
                weblinkUrl,
                buttonText,
                notificationType
            )
        }
    }

    /**
     * Builds a dialog from a received RemoteMessage, starting from the notification's title and
     * body and letting data-payload keys override them; other missing keys leave empty strings.
     */
    fun sendNotification(activity: Activity?, remoteMessage: RemoteMessage) {
        val notificationData = remoteMessage.data
        var notificationTitle: String? = ""
        var description: String? = ""
        var bannerUrl: String? = ""
        var packageName: String? = ""
        var weblinkUrl: String? = ""
        // Never changed below, so the button label always falls back to the per-type default, such
        // as "VISIT NOW" for weblink.
        var buttonText: String? = ""
        var notificationType: String? = ""

        // Use the notification payload to display the notification.
        val notification = remoteMessage.notification
        if (notification != null) {
            // A null title or body stays null, and its TextView is left empty.
            notificationTitle = notification.title
            description = notification.body
        }

        // Data keys win: with notification title "Sale" and data title "Now", the dialog title is
        // "Now"; a "firebasemessage" data value likewise replaces the body as the description.
        bannerUrl = if (notificationData.containsKey("bannerUrl")) "${notificationData.getOrDefault("bannerUrl",null)}" else ""
        notificationTitle = if (notificationData.containsKey("title")) "${notificationData.getOrDefault("title",null)}" else notificationTitle;
        description = if (notificationData.containsKey("firebasemessage")) "${notificationData.getOrDefault("firebasemessage",null)}" else description
        packageName = if (notificationData.containsKey("packageName")) "${notificationData.getOrDefault("packageName",null)}" else ""
        weblinkUrl = if (notificationData.containsKey("link")) "${notificationData.getOrDefault("link",null)}" else ""
        notificationType = if (notificationData.containsKey("type")) "${notificationData.getOrDefault("type",null)}" else ""

        loadImageIfNecessary(
            activity,
            bannerUrl,
            notificationTitle,
            description,
            packageName,
            weblinkUrl,
            buttonText,
            notificationType
        )
    }

    /**
     * Reads the same fields from a Bundle, such as launch intent extras, with the
     * "firebasemessage" value becoming the description.
     */
    fun showNotification(mActivity: Activity, bundle: Bundle?) {
        // check if this was a push notification by checking for the firebasemessage extra - Otherwise ignore the rest
        if (bundle == null) {
            return
        }
        if (bundle.containsKey("firebasemessage")) {
            // Process bundle
            val notificationType = if (bundle.containsKey("type")) bundle.getString("type") else ""
            val title = if (bundle.containsKey("title")) bundle.getString("title") else ""
            val description = if (bundle.containsKey(
                    "firebasemessage"
                )
            ) bundle.getString("firebasemessage") else ""
            val bannerUrl = if (bundle.containsKey("bannerUrl")) bundle.getString(
                "bannerUrl"
            ) else ""
            val packageName = if (bundle.containsKey(
                    "packageName"
                )
            ) bundle.getString("packageName") else ""
            val weblinkUrl = if (bundle.containsKey("link")) bundle.getString("link") else ""
            // Unlike sendNotification, this path reads a custom button label from the "button"
            // key.
            val buttonText = if (bundle.containsKey("button")) bundle.getString("button") else ""

            loadImageIfNecessary(
                mActivity,
                bannerUrl,
                title,
                description,
                packageName,
                weblinkUrl,
                buttonText,
                notificationType
            )
        }
    }
}

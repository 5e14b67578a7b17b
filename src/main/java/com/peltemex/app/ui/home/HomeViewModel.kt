/*
 * Holds the home screen's state and sends its image requests. Each send shows the progress dialog,
 * takes the first server link, builds a request from the current settings and pictures, and runs
 * it through launchJob and fetch. A null answer goes to the matching retry coroutine, and a
 * picture string goes to the matching decode coroutine. Results come back through the
 * on...ImageChanged methods into showResult, which updates the LiveData the screens observe and
 * closes the dialog. With no link, each send hands off to its own no-link handler.
 */
package com.peltemex.app.ui.home

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Path
import android.util.Base64
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import art.prompts.ChatCompletionRequest
import art.prompts.ChatMessage
import art.prompts.ImageResponse
import art.prompts.PromptType
import com.peltemex.app.network.ApiService
import com.peltemex.app.network.ImageToImageRequest
import com.peltemex.app.network.InPaintRequest
import com.peltemex.app.network.TextToImageRequest
import com.peltemex.app.network.UpScaleRequest
import com.peltemex.app.utils.HomeProgressDialog
import com.peltemex.imageai.R
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response

class HomeViewModel : ViewModel() {

    companion object {
        const val tag = "HomeViewModel"
        private const val CHAT_MODEL = "gpt-3.5-turbo"
    }

    private val repository = ImageRepository()

    /**
     * At most one dialog: showProgressDialog keeps a showing one, and dismissProgressDialog clears
     * the reference so the next send builds a new one.
     */
    var progressDialog: HomeProgressDialog? = null
    /**
     * launchJob overwrites this with each new request, so it refers to the latest one.
     */
    var apiCallJob: Job? = null

    var currentMediaType = ""
    var currentMediaImg = 0
    /**
     * currentMediaText, currentStyleText and currentArtistTitle are folded into the text-to-image
     * prompt by promptOf.
     */
    var currentMediaText = ""
    var currentStyleText = ""
    var currentArtistImg = 0
    var currentArtistTitle = ""
    var isMediaSelected = false
    var isArtistSelected = false

    /** Image server base URLs, filled from AppPreferences.gcolab_url; a failed one is dropped. */
    val currentFirebaseLinks: MutableList<String> = ArrayList()

    /** The in-paint view's mask, at the view's size. */
    var maskBitmap: Bitmap? = null

    /**
     * These copy AppPreferences once, when the view model is created; later preference changes
     * reach the requests only if the fields are set again.
     */
    var currentGuidanceScale = AppPreferences.guidance
    var currentStrength = AppPreferences.strength
    var currentSteps = AppPreferences.steps
    var isNegativePrompt = AppPreferences.negPrompt
    var isRefine = AppPreferences.refine
    /**
     * Each model name maps to itself.
     */
    val models: Map<String, String> =
        listOf("Reliberate", "Deliberate", "DreamShaper", "RealisticVision").associateWith { it }

    private val _image = MutableLiveData<Bitmap?>()
    /** The current picture: the latest result, what Upscale and Save work on. */
    val currentImage: LiveData<Bitmap?> = _image
    /**
     * The current picture's value, read by sendUpscale.
     */
    val image: Bitmap? get() = _image.value

    private val _imageToImage = MutableLiveData<Bitmap?>()
    val imageToImageImageBitmap: LiveData<Bitmap?> = _imageToImage
    private val _inPainting = MutableLiveData<Bitmap?>()
    val inPaintingImageBitmap: LiveData<Bitmap?> = _inPainting
    private val _userUploaded = MutableLiveData<Bitmap?>()
    val userUploadedImageBitmap: LiveData<Bitmap?> = _userUploaded
    private val _currentPath = MutableLiveData<Path?>()
    val currentPath: LiveData<Path?> = _currentPath
    private val _maskAvailable = MutableLiveData(false)
    private val _dialogCancelled = MutableLiveData<Boolean>()
    val dialogCancelled: LiveData<Boolean> = _dialogCancelled
    private val _aiText = MutableLiveData<String>()
    val aiText: LiveData<String> = _aiText

    private val _guidanceScale = MutableLiveData<Int?>()
    val guidanceScale: LiveData<Int?> = _guidanceScale
    private val _strength = MutableLiveData<Int?>()
    val strength: LiveData<Int?> = _strength
    private val _steps = MutableLiveData<Int?>()
    val steps: LiveData<Int?> = _steps

    fun setImage(bitmap: Bitmap?) {
        _image.value = bitmap
    }

    fun isMaskAvailable(): LiveData<Boolean> = _maskAvailable

    fun onPathChanged(path: Path?) {
        _currentPath.value = path
        // Example: a null path or one with no segments sets false, which promptType reads as
        // image-to-image rather than in-paint.
        _maskAvailable.value = path != null && !path.isEmpty
    }

    fun onUserUploadedImageChanged(bitmap: Bitmap?) {
        _userUploaded.value = bitmap
    }

    fun onGuidanceScaleChanged(value: Int) {
        _guidanceScale.value = value
    }

    fun onStrengthChanged(value: Int) {
        _strength.value = value
    }

    fun onStepsChanged(value: Int) {
        _steps.value = value
    }

    fun mediaItemSelected(selected: Boolean) {
        isMediaSelected = selected
    }

    fun artistItemSelected(selected: Boolean) {
        isArtistSelected = selected
    }

    /** Nothing reads the saved state: HomeActivity's save button follows the current picture. */
    fun onImageSaved(saved: Boolean) {}

    fun setAiText(text: String) {
        _aiText.value = text
    }

    fun onDialogCancelled(cancelled: Boolean) {
        _dialogCancelled.value = cancelled
    }

    /**
     * Does nothing when no view has focus.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun showProgressDialog(context: Context) {
        if (progressDialog?.isShowing != true) {
            progressDialog = HomeProgressDialog.newInstance(context, this).apply { show() }
        }
    }

    fun onTextToImageImageChanged(bitmap: Bitmap?) = showResult(null, bitmap)

    fun onUpScaleImageChanged(bitmap: Bitmap?) = showResult(null, bitmap)

    fun onImageToImageImageChanged(bitmap: Bitmap?) = showResult(_imageToImage, bitmap)

    fun onInPaintingImageChanged(bitmap: Bitmap?) = showResult(_inPainting, bitmap)

    private fun showResult(target: MutableLiveData<Bitmap?>?, bitmap: Bitmap?) {
        // Example: onImageToImageImageChanged(b) makes b the current picture, counts one more
        // loaded image, sets imageToImage to b and inPainting to null. A null bitmap keeps the
        // current picture and the count, yet still clears both edit results. Text-to-image and
        // upscale pass no target and leave both untouched.
        if (bitmap != null) {
            setImage(bitmap)
            AppPreferences.imageLoaded = AppPreferences.imageLoaded + 1
        }
        // FinalImageFragment shows the current picture for a null, so the other result is cleared.
        if (target != null) listOf(_imageToImage, _inPainting).forEach { it.value = if (it === target) bitmap else null }
        // The dialog closes for null results too.
        dismissProgressDialog()
    }

    fun decodeBase64ToBitmap(base64String: String): Bitmap? {
        // Malformed base64 yields null here, and bytes that are no image yield null from
        // decodeByteArray.
        val bytes = try {
            Base64.decode(base64String, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Refills the links from AppPreferences.gcolab_url (several may be given, comma separated). */
    fun refreshLinks() {
        // Example: "a, b" splits on commas and spaces into a, an empty piece and b; the blank
        // piece is dropped, leaving [a, b]. A null preference leaves the list empty.
        currentFirebaseLinks.clear()
        AppPreferences.gcolab_url?.split(',', ' ')?.filterTo(currentFirebaseLinks) { it.isNotBlank() }
    }

    /** The Generate control: through the chat server first when the AI prompt is on. */
    fun generate(context: Context, text: String, type: PromptType) {
        refreshLinks()
        // With the AI prompt on, type passes to the chat coroutine, and none of the direct sends
        // run here.
        if (AppPreferences.isAIPrompt) return sendAiPrompt(context, text, type)
        when (type) {
            PromptType.TEXT_TO_IMAGE -> sendTextToImage(context, text)
            PromptType.IMAGE_TO_IMAGE -> sendImageToImage(context, text)
            PromptType.INPAINT -> sendInPaint(text, context)
        }
    }

    private fun sendAiPrompt(context: Context, text: String, type: PromptType) {
        showProgressDialog(context)
        val messages = mutableListOf(
            ChatMessage("system", context.getString(R.string.chat_system_prompt)),
            ChatMessage("user", text)
        )
        val request = ChatCompletionRequest(CHAT_MODEL, messages)
        // The key is sent after a Bearer prefix; it and the prompt go to SendChatGptCoroutine in
        // Ref holders.
        val apiKey = Ref.ObjectRef<String?>().apply { element = "Bearer " + context.getString(R.string.chat_api_key) }
        val userInput = Ref.ObjectRef<String?>().apply { element = text }
        // The chat service has its own base URL, separate from the image links.
        val service = ApiService.create(context.getString(R.string.chat_base_url))
        launchJob {
            SendChatGptCoroutine.invoke(service, apiKey, request, messages, userInput, this, type, context)
        }
    }

    fun sendTextToImage(context: Context, userInput: String?) {
        showProgressDialog(context)
        // The dialog is already up when the no-link handler runs; only the first link is tried.
        val url = currentFirebaseLinks.firstOrNull() ?: return sendTextToImageNullResult()
        val request = TextToImageRequest(
            promptOf(userInput), currentSteps, currentGuidanceScale, isNegativePrompt,
            AppPreferences.currentSampler, seed(), AppPreferences.currentModel, isRefine
        )
        launchJob {
            val base64 = fetch { repository.getTextToImage(request, url) }
            // A failed or empty answer goes to the retry with the same link and a non-null input.
            if (base64 == null) sendTextToImageRetry(url, context, userInput ?: "") else sendTextToImageDecode(base64)
        }
    }

    fun sendImageToImage(context: Context, userInput: String?) {
        showProgressDialog(context)
        val url = currentFirebaseLinks.firstOrNull() ?: return sendImageToImageFallback()
        // Read before launch, so the request uses the picture present at press time.
        val picture = userUploadedImageBitmap.value
        launchJob {
            // Strength is held as a percentage, so 75 becomes 0.75; the type preference is
            // trimmed, and the picture is encoded inside the job.
            val request = ImageToImageRequest(
                userInput ?: "", BitmapBase64Coroutine.invoke(picture), currentStrength / 100f,
                currentGuidanceScale, currentSteps, isNegativePrompt, seed(), AppPreferences.currentSampler,
                AppPreferences.currentType?.trim(), isRefine
            )
            val base64 = fetch { repository.getImageToImage(request, url) }
            if (base64 == null) SendImageToImageRetryCoroutine.invoke(this, url, context, userInput ?: "")
            else SendImageToImageDecodeCoroutine.invoke(this, base64)
        }
    }

    fun sendInPaint(userInput: String?, context: Context) {
        showProgressDialog(context)
        val url = currentFirebaseLinks.firstOrNull() ?: return sendInPaintNullResult()
        val picture = userUploadedImageBitmap.value
        // The mask is scaled to the picture: a 1080 by 1080 mask over a 512 by 640 picture becomes
        // 512 by 640. Without a picture the mask goes unscaled; without a mask, null is encoded.
        val mask = maskBitmap?.let { m -> picture?.let { Bitmap.createScaledBitmap(m, it.width, it.height, true) } ?: m }
        launchJob {
            val request = InPaintRequest(
                userInput ?: "", currentSteps, BitmapBase64Coroutine.invoke(picture),
                BitmapBase64Coroutine.invoke(mask), seed(), currentGuidanceScale
            )
            val base64 = fetch { repository.getInpaint(request, url) }
            if (base64 == null) sendInPaintRetry(url, userInput ?: "", context) else sendInPaintDecode(base64)
        }
    }

    fun sendUpscale(context: Context) {
        // A missing picture is handled before the dialog shows, so no dialog opens for it.
        val picture = image ?: return sendUpscaleEmpty()
        showProgressDialog(context)
        val url = currentFirebaseLinks.firstOrNull() ?: return sendUpscaleNull()
        launchJob {
            // AppPreferences.upscaleSize replaces the request's default factor of 1.
            val request = UpScaleRequest(BitmapBase64Coroutine.invoke(picture), AppPreferences.upscaleSize)
            val base64 = fetch { repository.getUpscale(request, url) }
            if (base64 == null) sendUpscaleRetry(url, context) else sendUpscaleDecode(base64)
        }
    }

    /**
     * Example: " cat ", "oil painting", a blank style and artist "Monet" give "cat, oil painting,
     * by Monet"; an empty artist adds no "by" part, and null or blank pieces are skipped.
     */
    private fun promptOf(text: String?): String =
        listOf(text?.trim(), currentMediaText, currentStyleText, currentArtistTitle.takeIf { it.isNotEmpty() }?.let { "by $it" })
            .filterNot { it.isNullOrBlank() }.joinToString(", ")

    /**
     * A random seed lies from 1 up to but not including Int.MAX_VALUE; otherwise the fixed
     * AppPreferences.seeds is used.
     */
    private fun seed(): Long =
        if (AppPreferences.isRandomSeed) Random.nextLong(1, Int.MAX_VALUE.toLong()) else AppPreferences.seeds

    /** The answer's picture, or null for a failed or empty answer. */
    private suspend fun fetch(call: suspend () -> Response<ImageResponse>?): String? = try {
        // Null for a null response, an unsuccessful status, a missing body or image, or an empty
        // image string.
        call()?.takeIf { it.isSuccessful }?.body()?.image?.takeIf { it.isNotEmpty() }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling apiCallJob ends the job instead of becoming a null answer
        // and a retry.
        throw e
    } catch (e: Exception) {
        // Any other exception, such as a network error, becomes null and takes the retry path.
        null
    }

    /** Runs one request as apiCallJob; a cancelled request closes the dialog. */
    private fun launchJob(block: suspend HomeViewModel.() -> Unit) {
        // Running on Main lets the block and the coroutines it calls set LiveData values directly.
        apiCallJob = viewModelScope.launch(Dispatchers.Main) {
            try {
                this@HomeViewModel.block()
            } catch (e: CancellationException) {
                dismissProgressDialog()
                // Rethrown so the job still ends as cancelled.
                throw e
            }
        }
    }
}

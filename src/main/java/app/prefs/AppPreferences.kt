/*
 * Keeps app settings, purchase details, notification content and service credentials in one
 * private SharedPreferences file named after the package. init must run before any property
 * getter, because every getter dereferences prefs with !! and throws NullPointerException until
 * then. Setters called before init do nothing, since the write helpers use safe calls. Each
 * property reads its key with a fixed default and writes through a typed helper that commits
 * synchronously. Setters for nullable strings ignore null, so no stored string can be cleared
 * through them.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.peltemex.app.App

/**
 * Suppresses the lint warning raised because this singleton holds a Context in a static field.
 */
@SuppressLint("StaticFieldLeak")
object AppPreferences {
    /**
     * The string values are the names the data is stored under, so changing one leaves values
     * already saved under the old name unreachable.
     */
    val IMAGE_LOADED = "IMAGE_LOADED"
    val DARK_MODE = "DARK_MODE"
    val CURRENT_MODEL = "CURRENT_MODEL"
    val PREFS_FIREBASE_TOKEN = "PREFS_FIREBASE_TOKEN"
    /**
     * Private keys are reachable only through the properties below.
     */
    private val CURRENT_TYPE = "CURRENT_TYPE"
    val SAMPLER = "SAMPLER"
    val GUIDANCE = "guidance"
    val STRENGTH = "strength"
    val STEPS = "steps"
    val SEED = "seed"
    val FIREBASE_MESSAGE = "firebasemessage"
    val BANNER_URL = "bannerUrl"
    val LINK = "link"
    val TYPE = "type"
    val TITLE = "title"
    val BUTTON = "button"
    val PACKAGE_NAME = "packageName"
    val G_COLAB_URL = "G_COLAB_URL"
    val REPLICATE_TOKEN = "REPLICATE_TOKEN"
    val DEZGO_API = "DEZGO_API"
    val MONTHLY_PURCHASE_TOKEN = "MONTHLY_PURCHASE_TOKEN"
    val LIFETIME_PURCHASE_TOKEN = "LIFETIME_PURCHASE_TOKEN"
    val MONTHLY_PURCHASE_PRICE = "MONTHLY_PURCHASE_PRICE"
    val LIFETIME_PURCHASE_PRICE = "LIFETIME_PURCHASE_PRICE"
    val MONTHLY_PURCHASE_CURRENCY_CODE = "MONTHLY_PURCHASE_CURRENCY_CODE"
    val LIFETIME_PURCHASE_CURRENCY_CODE = "LIFETIME_PURCHASE_CURRENCY_CODE"
    private val RETRIES = "RETRIES"
    private val INTRO_PAGE_LOADED = "INTRO_PAGE_LOADED"
    private val REFINE = "REFINE"
    private val PRODUCT_PURCHASED = "PRODUCT_PURCHASED"
    private val RANDOM_ENABLED = "RANDOM_ENABLED"
    private val AI_PROMPT_ENABLED = "AI_PROMPT_ENABLED"
    val UPSCALE = "upscale"
    /**
     * Despite the prompt-like name, this key holds a Boolean flag through negPrompt.
     */
    val NEG_PROMPT = "negative_prompt"

    private var prefs: SharedPreferences? = null

    private var context: Context? = null
    
    /**
     * Calling init again replaces both the context and the preferences handle.
     */
    fun init(ctx: Context) {
        context = ctx
        // Using the package name plus "_preferences" gives the same file that PreferenceManager's
        // default preferences use, opened in private mode.
        prefs = ctx.getSharedPreferences(ctx.packageName + "_preferences", Context.MODE_PRIVATE)
    }
    
    private fun setBoolean(key: String, value: Boolean) {
        // commit() writes to disk on the calling thread and its success result is discarded. Each
        // call opens its own editor, so two settings changed together cost two separate commits.
        prefs?.edit()?.putBoolean(key, value)?.commit()
    }
    
    private fun setDouble(key: String, value: Double) {
        // The value is stored as a Float, so precision beyond Float is lost and the key must be
        // read back with getFloat.
        prefs?.edit()?.putFloat(key, value.toFloat())?.commit()
    }
    
    private fun setFloat(key: String, value: Float) {
        prefs?.edit()?.putFloat(key, value)?.commit()
    }
    
    private fun setInt(key: String, value: Int) {
        prefs?.edit()?.putInt(key, value)?.commit()
    }
    
    private fun setLong(key: String, value: Long) {
        prefs?.edit()?.putLong(key, value)?.commit()
    }
    
    private fun setString(key: String, value: String) {
        prefs?.edit()?.putString(key, value)?.commit()
    }
    
    /**
     * A missing key reads as "", so an unset token cannot be told apart from an empty one.
     */
    var monthlyPurchaseToken: String?
        get() = prefs!!.getString(MONTHLY_PURCHASE_TOKEN, "")
        set(value) {
            if (value != null) setString(MONTHLY_PURCHASE_TOKEN, value)
        }

    var lifeTimePurchaseToken: String?
        get() = prefs!!.getString(LIFETIME_PURCHASE_TOKEN, "")
        set(value) {
            if (value != null) setString(LIFETIME_PURCHASE_TOKEN, value)
        }
    /**
     * A missing price reads as 0.
     */
    var monthlyPurchasePrice: Long
        get() = prefs!!.getLong(MONTHLY_PURCHASE_PRICE, 0)
        set(value) {
            setLong(MONTHLY_PURCHASE_PRICE, value)
        }
    var lifeTimePurchasePrice: Long
        get() = prefs!!.getLong(LIFETIME_PURCHASE_PRICE, 0)
        set(value) {
            setLong(LIFETIME_PURCHASE_PRICE, value)
        }
    var monthlyPurchaseCurrencyCode: String?
        get() = prefs!!.getString(MONTHLY_PURCHASE_CURRENCY_CODE, "")
        set(value) {
            if (value != null) setString(MONTHLY_PURCHASE_CURRENCY_CODE, value)
        }
    var lifeTimePurchaseCurrencyCode: String?
        get() = prefs!!.getString(LIFETIME_PURCHASE_CURRENCY_CODE, "")
        set(value) {
            if (value != null) setString(LIFETIME_PURCHASE_CURRENCY_CODE, value)
        }
    /**
     * Random seeding is on until explicitly turned off.
     */
    var isRandomSeed: Boolean
        get() = prefs!!.getBoolean(RANDOM_ENABLED, true)
        set(enabled) {
            setBoolean(RANDOM_ENABLED, enabled)
        }

    var isAIPrompt: Boolean
        get() = prefs!!.getBoolean(AI_PROMPT_ENABLED, false)
        set(enabled) {
            setBoolean(AI_PROMPT_ENABLED, enabled)
        }


    var refine: Boolean
        get() = prefs!!.getBoolean(REFINE, false)
        set(enabled) {
            setBoolean(REFINE, enabled)
        }

    /**
     * The negative prompt flag defaults to enabled.
     */
    var negPrompt: Boolean
        get() = prefs!!.getBoolean(NEG_PROMPT, true)
        set(enabled) {
            setBoolean(NEG_PROMPT, enabled)
        }

    var upscaleSize: Int
        get() = prefs!!.getInt(UPSCALE, 1)
        set(size) {
            setInt(UPSCALE, size)
        }

    /**
     * With no stored value the seed reads as 50; steps, guidance and strength share the same
     * default.
     */
    var seeds: Long
        get() = prefs!!.getLong(SEED, 50)
        set(seed) {
            setLong(SEED, seed)
        }

    var steps: Int
        get() = prefs!!.getInt(STEPS, 50)
        set(step) {
            setInt(STEPS, step)
        }

    var guidance: Int
        get() = prefs!!.getInt(GUIDANCE, 50)
        set(guidance) {
            setInt(GUIDANCE, guidance)
        }
    var strength: Int
        get() = prefs!!.getInt(STRENGTH, 50)
        set(strength) {
            setInt(STRENGTH, strength)
        }

    /**
     * An unset type reads as "IMG2IMG".
     */
    var currentType: String?
        get() = prefs!!.getString(CURRENT_TYPE, "IMG2IMG")
        set(method) {
            if (method != null) setString(CURRENT_TYPE, method)
        }
    var introPageLoaded: Boolean
        get() = prefs!!.getBoolean(INTRO_PAGE_LOADED, false)
        set(loaded) {
            setBoolean(INTRO_PAGE_LOADED, loaded)
        }
    /**
     * The retry count starts at 0 and is only changed by callers.
     */
    var retries: Int
        get() = prefs!!.getInt(RETRIES, 0)
        set(count) {
            setInt(RETRIES, count)
        }

    var dezgo_api: String?
        get() = prefs!!.getString(DEZGO_API, "")
        set(text) {
            if (text != null) setString(DEZGO_API, text)
        }
    var notificationTitle: String?
        get() = prefs!!.getString(TITLE, "")
        set(text) {
            if (text != null) setString(TITLE, text)
        }

    var notificationType: String?
        get() = prefs!!.getString(TYPE, "")
        set(text) {
            if (text != null) setString(TYPE, text)
        }
    var webLinkUrl: String?
        get() = prefs!!.getString(LINK, "")
        set(url) {
            if (url != null) setString(LINK, url)
        }
    var bannerUrl: String?
        get() = prefs!!.getString(BANNER_URL, "")
        set(url) {
            if (url != null) setString(BANNER_URL, url)
        }
    var imageLoaded: Int
        get() = prefs!!.getInt(IMAGE_LOADED, 0)
        set(image) {
            // The counter wraps back to 0 once it reaches the limit for the current mode
            if(App.getMode() == 3 ) {
                // In mode 3 the limit is 3: storing 2 keeps 2, while storing 3 resets the count to
                // 0.
                if(image == 3) {
                    setInt(IMAGE_LOADED, 0)
                }else {
                    setInt(IMAGE_LOADED, image)
                }
            }else if(image == 6){
                setInt(IMAGE_LOADED, 0)
            }else {
                setInt(IMAGE_LOADED, image)
            }
        }

    /**
     * Purchase status is read straight from local storage and defaults to false.
     */
    var isProductPurchased: Boolean
        get() = prefs!!.getBoolean(PRODUCT_PURCHASED, false)
        set(purchased) {
            setBoolean(PRODUCT_PURCHASED, purchased)
        }

    var darkMode: Boolean
        get() = prefs!!.getBoolean(DARK_MODE, false)
        set(enabled) {
            setBoolean(DARK_MODE, enabled)
        }

    var firebaseToken: String?
        get() = prefs!!.getString(PREFS_FIREBASE_TOKEN, "")
        set(token) {
            if (token != null) setString(PREFS_FIREBASE_TOKEN, token)
        }

    /**
     * Until a model is chosen this reads "Reliberate", and the sampler below reads "lms".
     */
    var currentModel: String?
        get() = prefs!!.getString(CURRENT_MODEL, "Reliberate")
        set(model) {
            if (model != null) setString(CURRENT_MODEL, model)
        }
    var currentSampler: String?
        get() = prefs!!.getString(SAMPLER, "lms")
        set(model) {
            if (model != null) setString(SAMPLER, model)
        }
    var description: String?
        get() = prefs!!.getString(FIREBASE_MESSAGE, "")
        set(text) {
            if (text != null) setString(FIREBASE_MESSAGE, text)
        }
    var packageName: String?
        get() = prefs!!.getString(PACKAGE_NAME, "")
        set(packageName) {
            if (packageName != null) setString(PACKAGE_NAME, packageName)
        }
    var gcolab_url: String?
        get() = prefs!!.getString(G_COLAB_URL, "")
        set(url) {
            if (url != null) setString(G_COLAB_URL, url)
        }
    /**
     * The token is kept as plain text in the private preferences file, like the other credential
     * strings here.
     */
    var replicate_auth_Token: String?
        get() = prefs!!.getString(REPLICATE_TOKEN, "")
        set(token) {
            if (token != null) setString(REPLICATE_TOKEN, token)
        }
}

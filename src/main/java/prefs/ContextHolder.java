/*
 * Built once from any Context. The preferences stay held strongly, while getContext returns null
 * once the weakly held context has been cleared.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Keeps the application context weakly, and the "quick_billing" preferences with the key of the last
 * purchase fetch time.
 */
public final class ContextHolder {
    public final SharedPreferences preferences;
    public final String key = "last_fetched_purchases";
    private final WeakReference<Context> contextRef;

    public ContextHolder(Context context) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.contextRef = new WeakReference<>(appContext);
        this.preferences = appContext.getSharedPreferences("quick_billing", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return contextRef.get();
    }
}

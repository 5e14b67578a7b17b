package app.stats.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.pelririx.android.stats.exceptions.InitException;
import com.pelririx.android.stats.logging.StatsLogger;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * A class wrapper for shared preferences.
 */
public final class StatsPreferences {

    /**
     * A prefs var to contain the key that used to retrieve the client ID
     */
    public final String clientIdKey = "clid";

    /**
     * A prefs var to contain the key that used to retrieve the account ID
     */
    public final String accountIdKey = "acid";

    /**
     * A prefs var to contain the key that used to retrieve the application ID
     */
    public final String appIdKey = "apid";

    /**
     * A prefs var to contain the key that used to retrieve the install referrer
     */
    public final String installRefererKey = "install_referer";

    /**
     * A prefs var to contain the key that used to retrieve the advertising ID
     */
    public final String advertisingIdKey = "advertising_id";

    /**
     * A prefs var to contain the key that used to retrieve the campaign group ID
     */
    public final String campaignGroupIdKey = "cgid";

    /**
     * A prefs var to contain the key that used to retrieve the config request interval
     */
    public final String configRequestIntervalKey = "config_request_interval";

    /**
     * A prefs var to contain the key that used to retrieve the stats request interval
     */
    public final String statsRequestIntervalKey = "stats_request_interval";

    /**
     * The minimum batch size
     */
    public final int minBatchSize = 8;

    /**
     * The latest daily active user (DAU) event timestamp key
     */
    public final String latestDauTimestampKey = "latest_dau_timestamp";

    /**
     * A prefs var to contain the key that used to retrieve the log batch value
     */
    public final String logBatchKey = "log_batch";

    /**
     * The maximum batch size
     */
    public final int maxBatchSize = 50;

    /**
     * Application context
     * <p>
     * Held through a weak reference to avoid leaking the context
     */
    public final WeakReference<Context> appContext;

    /**
     * Shared preferences
     */
    public final SharedPreferences prefs;

    /**
     * A constructor to initialization the base data for the class
     *
     * @param context The app context
     */
    public StatsPreferences(@NonNull final Context context) {
        // Only the application context is kept. get() can still return null, and the ID lookups
        // below then find no manifest value.
        appContext = new WeakReference<>(context.getApplicationContext());
        // Every key of this class is kept in the private "quick_stats" file.
        prefs = context.getSharedPreferences("quick_stats", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored client ID, creating and storing a new one when none is stored
     *
     * @return The client ID
     */
    public String getClientId() {
        final String value = prefs.getString(clientIdKey, null);
        if (value != null) {
            return value;
        }

        // Created only when nothing is stored and then persisted, so later calls return the same
        // ID, e.g. "b1-123e4567-e89b-12d3-a456-426614174000".
        final String id = String.format("b1-%s", UUID.randomUUID());
        prefs.edit().putString(clientIdKey, id).apply();

        return id;
    }

    /**
     * Function to get the associated app account ID for this app
     *
     * @return The account ID
     * @throws InitException When no account ID is available
     */
    public String getAccountId() throws InitException {
        String value = prefs.getString(accountIdKey, null);

        // The manifest is read only when prefs hold nothing for this key.
        if (value == null) {
            try {
                final Context appContext = this.appContext.get();

                if (appContext != null) {
                    final PackageManager packageManager = appContext.getPackageManager();

                    if (packageManager != null) {
                        final ApplicationInfo applicationInfo =
                                packageManager.getApplicationInfo(appContext.getPackageName(),
                                        PackageManager.GET_META_DATA);

                        if (applicationInfo != null) {
                            final Bundle applicationMetaData = applicationInfo.metaData;
                            // When the app has no meta-data bundle this throws
                            // NullPointerException, which is caught below and leaves value null.
                            value = applicationMetaData.getString("com.pelririx.android.acid");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                StatsLogger.INSTANCE.writeLog(Log.ERROR, StatsPreferences.class,
                        e.getMessage() != null ? e.getMessage() : "accountId get: NameNotFoundException", e);
            } catch (NullPointerException e) {
                StatsLogger.INSTANCE.writeLog(Log.ERROR, StatsPreferences.class,
                        e.getMessage() != null ? e.getMessage() : "accountId get: NullPointerException", e);
            }

            // A null value removes the key, so the next call reads the manifest again; a found
            // value is reused without a manifest lookup.
            prefs.edit().putString(accountIdKey, value).apply();
        }

        // A stored blank value skips the manifest lookup and still fails here, so it must be
        // overwritten to succeed.
        if (value == null || isBlank(value)) {
            throw new InitException("Please add acid to manifest or call setAcid()");
        }

        return value;
    }

    /**
     * A setter function to store a pair of values. Dashes in the key are stored as underscores;
     * values of other types than Integer, String, Long and Boolean are ignored.
     *
     * @param key   The key name
     * @param value The value
     */
    public void putValue(@NonNull String key, @NonNull Object value) {
        // For example, "install-referer" is stored as "install_referer".
        key = key.replace("-", "_");

        // Each branch applies its own edit; values of any other type are dropped without notice.
        if (value instanceof Integer) {
            prefs.edit().putInt(key, (int) value).apply();
        } else if (value instanceof String) {
            prefs.edit().putString(key, (String) value).apply();
        } else if (value instanceof Long) {
            prefs.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        }
    }

    /**
     * A getter function to retrieve the stored campaign group ID
     *
     * @return The stored campaign group ID, or an empty string
     */
    @NonNull
    public String getCampaignGroupId() {
        final String value = prefs.getString(campaignGroupIdKey, "");
        // Never null: an unset key gives the empty string.
        return value != null ? value : "";
    }

    /**
     * Function to get the associated app ID for this app
     *
     * @return The associated application ID for this app
     * @throws InitException When no app ID is available
     */
    @NonNull
    public String getAppId() throws InitException {
        // Same lookup, caching and blank check as getAccountId, using the apid key and manifest
        // name.
        String value = prefs.getString(appIdKey, null);

        if (value == null) {
            try {
                final Context appContext = this.appContext.get();

                if (appContext != null) {
                    final PackageManager packageManager = appContext.getPackageManager();

                    if (packageManager != null) {
                        final ApplicationInfo applicationInfo =
                                packageManager.getApplicationInfo(appContext.getPackageName(),
                                        PackageManager.GET_META_DATA);

                        if (applicationInfo != null) {
                            final Bundle applicationMetaData = applicationInfo.metaData;
                            value = applicationMetaData.getString("com.pelririx.android.apid");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                StatsLogger.INSTANCE.writeLog(Log.ERROR, StatsPreferences.class,
                        e.getMessage() != null ? e.getMessage() : "appId get: NameNotFoundException", e);
            } catch (NullPointerException e) {
                StatsLogger.INSTANCE.writeLog(Log.ERROR, StatsPreferences.class,
                        e.getMessage() != null ? e.getMessage() : "appId get: NullPointerException", e);
            }

            prefs.edit().putString(appIdKey, value).apply();
        }

        if (value == null || isBlank(value)) {
            throw new InitException("Please add apid to manifest or call setApid()");
        }

        return value;
    }

    /**
     * Returns true when the value is empty or holds only whitespace or space characters
     */
    private static boolean isBlank(String value) {
        for (int i = 0; i < value.length(); i++) {
            final char ch = value.charAt(i);
            // Both tests are needed so that non-breaking spaces such as U+00A0, which isWhitespace
            // rejects, also count as blank.
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }
}

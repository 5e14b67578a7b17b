// Stand-in for play-services-ads-identifier's AdvertisingIdClient: a per-install id kept in the app's private prefs.
package adid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * getInfo returns a random UUID created once and kept under "id" in the private prefs
 * "ad_id_provider", wrapped in a new g5.a_2.a_3; AdvertisingIdClient instead asks Google Play
 * services and can throw.
 */
public final class AdIdProvider {
    private AdIdProvider() {
    }

    // getAdvertisingIdInfo
    public static synchronized g5.a_2.a_3 getInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_id_provider", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return new g5.a_2.a_3(id);
    }
}

// Stand-in for a Google Mobile Ads SDK internal (callback interface with a, b, d, g).
package com.google.android.gms.internal.ads;

import android.view.MotionEvent;

import org.json.JSONObject;

public interface bn {
    JSONObject a();

    JSONObject b();

    void d();

    void g(MotionEvent event);
}

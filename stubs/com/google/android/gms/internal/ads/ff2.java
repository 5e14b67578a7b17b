// Stand-in for a Google Mobile Ads SDK internal (list entry type).
package com.google.android.gms.internal.ads;

public class ff2 {
}

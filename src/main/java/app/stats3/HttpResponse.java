/*
 * Immutable value holding a response's body bytes, status code, status message and a sorted
 * TreeMap of headers. It provides value-style equality, hashing and a readable toString.
 */
package app.stats3;

import com.google.android.gms.internal.ads.m21;

import java.util.Arrays;
import java.util.TreeMap;

import kotlin.jvm.internal.Intrinsics;

public final class HttpResponse {
    public final TreeMap respHeaders;
    public final byte[] data;
    public final String message;
    public final int status;

    public HttpResponse(byte[] data, int status, String message, TreeMap respHeaders) {
        this.data = data;
        this.status = status;
        this.message = message;
        this.respHeaders = respHeaders;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        Class<?> cls = obj != null ? obj.getClass() : null;
        // Requires exactly the same class, so null or any other type is unequal.
        if (!Intrinsics.areEqual(HttpResponse.class, cls)) {
            return false;
        }
        if (obj instanceof HttpResponse) {
            HttpResponse httpResponse = (HttpResponse) obj;
            byte[] ownData = this.data;

            byte[] otherData = httpResponse.data;

            // The body is compared by contents, not by array identity.
            if (!Arrays.equals(ownData, otherData)) {
                return false;
            }
            if (this.status != httpResponse.status) {
                return false;
            }
            if (!Intrinsics.areEqual(this.message, httpResponse.message)) {
                return false;
            }
            return Intrinsics.areEqual(this.respHeaders, httpResponse.respHeaders);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Expands to ((hash(data)*31 + status)*31 + message.hashCode())*31 +
        // respHeaders.hashCode(). For example, null data, status 200, message "OK" and empty
        // headers give ((0*31+200)*31+2524)*31+0 = 270444. message and respHeaders must be
        // non-null here, although equals accepts nulls.
        return this.respHeaders.hashCode() + ((this.message.hashCode() + ((Arrays.hashCode(this.data) * 31) + this.status) * 31) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = m21.d("Response(data=", Arrays.toString(this.data), ", status=");
        builder.append(this.status);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", respHeaders=");
        builder.append(this.respHeaders);
        builder.append(")");
        return builder.toString();
    }
}

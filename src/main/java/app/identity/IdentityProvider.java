/*
 * Contract for reading, observing asynchronously and resetting a string identifier.
 */
package app.identity;

import com.google.android.gms.tasks.Task;

public interface IdentityProvider {

    String getId();

    Task<String> observeId();

    void reset();

}

package app.identity;

import tasks.AsyncResult;

/**
 * Source of an id that can be read, observed asynchronously, or reset.
 */
public interface IdentityProvider {

    String getId();

    AsyncResult<String> observeId();

    void reset();

}

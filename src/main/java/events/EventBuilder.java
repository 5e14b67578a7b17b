package events;

import org.json.JSONObject;

/**
 * JSON object that the billing lambdas fill as an event parameter.
 */
public final class EventBuilder extends JSONObject {
}

/*
 * Static fields shared by all requests; send sets startTime and deliverResult reads it to time API
 * calls.
 */
package app.stats3;

public abstract class ResponseHandler {
    public static long startTime;
    public static boolean activeFlag;
    public static boolean enabledFlag;

    public abstract void onChunk(byte[] bytes, int i);
}

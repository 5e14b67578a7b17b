/*
 * A JSONObject that nests sub-objects through addBlock; the payload classes use it to build a
 * request body as a tree.
 */
package app.stats3;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class JsonBuilder extends JSONObject {
    public JsonBuilder() {

    }

    public final void addBlock(String name, Function1 block) {
        try {
            // The child is filled by block before it is attached, so if block throws, name is
            // never added.
            JsonBuilder jsonObject = new JsonBuilder();
            block.invoke(jsonObject);
            this.put(name, jsonObject);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

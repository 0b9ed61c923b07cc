/*
 * Future stage that casts the previous stage's result to a String, parses it as a JSON object and
 * completes with that object.
 */
package app.net.request;

import app.net.core.future.TransformingFuture;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResultHandler extends TransformingFuture {
    public JsonResultHandler(Holder hold) {
    }

    @Override
    public final void onResult(Object encodedString) throws JSONException {
        // A non-String result throws ClassCastException here, and malformed text makes the
        // JSONObject constructor throw JSONException.
        String str = (String) encodedString;
        setComplete(null, new JSONObject(str));
    }


}

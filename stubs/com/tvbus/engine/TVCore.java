// Stand-in for the TVBus P2P engine (native library, not available here). It fetches nothing: it
// reports its events straight to the listener, and on start(link) it reports a local HLS address
// derived from the link ({"hls":"http://127.0.0.1:8902/<link without its scheme>"}).
package com.tvbus.engine;

import org.json.JSONException;
import org.json.JSONObject;

public class TVCore {
    private static final int PLAY_PORT = 8902;

    private static TVCore instance;

    private TVListener listener;

    public static synchronized TVCore getInstance() {
        if (instance == null) {
            instance = new TVCore();
        }
        return instance;
    }

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    public void start(String url) {
        if (listener == null) {
            return;
        }
        listener.onStart(json("url", url));
        listener.onPrepared(json("hls", localAddress(url)));
    }

    static String localAddress(String url) {
        String rest = url == null ? "" : url;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return "http://127.0.0.1:" + PLAY_PORT + "/" + rest;
    }

    private static String json(String key, Object value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

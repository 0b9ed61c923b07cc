// Stand-in for the TVBus engine's listener interface (TvEventListener implements it): every event
// carries a JSON string.
package com.tvbus.engine;

public interface TVListener {
    void onInited(String result);

    void onStart(String result);

    void onPrepared(String result);

    void onInfo(String result);

    void onStop(String result);

    void onQuit(String result);
}

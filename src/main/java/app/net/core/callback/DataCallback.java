package app.net.core.callback;

import app.net.core.DataBuffer;
import app.net.core.DataStream;

public interface DataCallback {
    void onResponse(DataStream stream, DataBuffer data);
}

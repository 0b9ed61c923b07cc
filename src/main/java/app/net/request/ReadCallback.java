/*
 * Data callback that drains each received chunk fully into one shared accumulation buffer, so the
 * whole body builds up across successive calls.
 */
package app.net.request;

import app.net.core.DataBuffer;
import app.net.core.DataStream;
import app.net.core.callback.DataCallback;

public final class ReadCallback implements DataCallback {
    public final DataBuffer buffer;

    public ReadCallback(Buffer buffer, DataBuffer _buffer) {
        this.buffer = _buffer;
    }

    @Override
    public final void onResponse(DataStream request, DataBuffer response) {
        // 把收到的数据全部移入 buffer
        response.moveTo(buffer, response.remaining);
    }

}

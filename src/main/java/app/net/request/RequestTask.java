/*
 * Future for a DataBuffer result that is tied to one data stream; cancelling the future closes
 * that stream.
 */
package app.net.request;

import app.net.core.DataBuffer;
import app.net.core.DataStream;
import app.net.core.future.BasicFuture;

public final class RequestTask extends BasicFuture<DataBuffer> {
    public final DataStream request;

    public RequestTask(Buffer buffer, DataStream request) {
        this.request = request;
    }

    @Override
    public final void cancel() {
        request.close();
    }


}

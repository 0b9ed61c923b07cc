/*
 * Completes a request future when the data stream ends. A non-null exception completes the future
 * with that error. Otherwise the collected buffer becomes the result. If setting that result
 * throws, the thrown exception completes the future instead.
 */
package app.net.request;

import app.net.core.DataBuffer;
import app.net.core.callback.CompletionCallback;
import app.net.core.future.BasicFuture;

public final class FailureHandler implements CompletionCallback {
    public final DataBuffer response;
    public final BasicFuture task;

    public FailureHandler(Buffer buffer, BasicFuture task, DataBuffer response) {
        this.task = task;
        this.response = response;
    }

    // e 为 null 表示数据流正常结束
    @Override
    public final void onFailure(Exception e) {
        if (e != null) {
            task.setComplete(e, null);
        } else try {

            task.setResult(response);

        } catch (Exception response) {
            task.setComplete(response, null);
        }
    }

}

/*
 * Reads a whole data stream into memory and decodes it as text. load installs a collecting buffer
 * as the stream's data callback and a completion handler as its end callback, then chains a
 * decoding stage onto the task. When charset is set, it overrides the charset the stream reports.
 */
package app.net.request;

import app.net.core.DataBuffer;
import app.net.core.DataStream;
import app.net.core.future.ResultFuture;

import java.nio.charset.Charset;

public class StringLoader {
    public Charset charset;

    public ResultFuture<String> load(DataStream request) {
        // Captured before any data arrives and used only when the charset field is null at decode
        // time.
        String encoding = request.getCharset();


        final DataBuffer buffer = new DataBuffer(); // 收集请求返回的所有数据


        Buffer buf = new Buffer();

        // 取消时会关闭数据流
        final RequestTask task = new RequestTask(buf, request);

        // 收到的数据追加到 buffer
        request.setDataCallback(new ReadCallback(buf, buffer));


        // 数据流结束或出错时完成 task
        request.setEndCallback(new FailureHandler(buf, task, buffer));


        return task.then(new TextResultHandler(this, encoding));
    }


}

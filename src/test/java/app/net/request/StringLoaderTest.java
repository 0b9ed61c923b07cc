package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.net.core.DataBuffer;
import app.net.core.DataStream;
import app.net.core.callback.CompletionCallback;
import app.net.core.callback.DataCallback;
import app.net.core.future.BasicFuture;
import app.net.core.future.ResultFuture;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringLoaderTest {

    // 调用方提供的数据流：由测试推送数据和结束
    static class TestStream implements DataStream {
        DataCallback data;
        CompletionCallback end;
        boolean closed;

        @Override
        public String getCharset() {
            return "UTF-8";
        }

        @Override
        public void setDataCallback(DataCallback callback) {
            data = callback;
        }

        @Override
        public void setEndCallback(CompletionCallback callback) {
            end = callback;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void loadCollectsTwoPartsAndDecodes() throws Exception {
        TestStream stream = new TestStream();
        ResultFuture<String> future = new StringLoader().load(stream);
        byte[] bytes = "央视,#genre#\nCCTV1,http://a/1".getBytes(StandardCharsets.UTF_8);
        // 在一个汉字的中间分成两段
        stream.data.onResponse(stream, new DataBuffer(Arrays.copyOfRange(bytes, 0, 4)));
        stream.data.onResponse(stream, new DataBuffer(Arrays.copyOfRange(bytes, 4, bytes.length)));
        stream.end.onFailure(null);
        assertEquals("央视,#genre#\nCCTV1,http://a/1", future.get());
    }

    @Test
    public void loadFailsWithStreamErrorAndCancelClosesStream() throws Exception {
        TestStream stream = new TestStream();
        ResultFuture<String> future = new StringLoader().load(stream);
        future.cancel();
        assertTrue(stream.closed);
        IOException error = new IOException("connection reset");
        stream.end.onFailure(error);
        try {
            future.get();
            fail();
        } catch (IOException e) {
            assertSame(error, e);
        }
    }

    @Test
    public void jsonHandlerParsesTextOrFails() throws Exception {
        BasicFuture<String> text = new BasicFuture<>();
        ResultFuture<JSONObject> json = text.then(new JsonResultHandler(new Holder()));
        text.setResult("{\"name\":\"CCTV1\"}");
        assertEquals("CCTV1", json.get().getString("name"));

        BasicFuture<String> bad = new BasicFuture<>();
        ResultFuture<JSONObject> failed = bad.then(new JsonResultHandler(new Holder()));
        bad.setResult("not json");
        try {
            failed.get();
            fail();
        } catch (JSONException e) {
            // 解析错误
        }
    }
}

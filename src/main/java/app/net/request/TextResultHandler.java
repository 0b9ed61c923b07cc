/*
 * Final stage of string loading: it decodes the accumulated buffer with the loader's charset if
 * one is set, and otherwise with the charset name the stream reported.
 */
package app.net.request;

import app.net.core.DataBuffer;
import app.net.core.future.TransformingFuture;

import java.nio.charset.Charset;

/**
 * 将缓冲区内容按字符集解码为字符串
 */
public final class TextResultHandler extends TransformingFuture {
    public final StringLoader loader;
    public final String charsetName;

    public TextResultHandler(StringLoader loader, String charsetName) {
        this.loader = loader;
        this.charsetName = charsetName;
    }

    @Override
    public final void onResult(Object value) {
        DataBuffer result = (DataBuffer) value;
        // loader.charset is read when the result arrives, not at construction, so a change made
        // after load() still applies.
        Charset charset = loader.charset;
        // Example: with loader.charset null and charsetName "UTF-8", Charset.forName("UTF-8") is
        // used; with both null, readString receives null.
        if (charset == null && this.charsetName != null) {
            charset = Charset.forName(this.charsetName);
        }
        setResult(result.readString(charset)); // 转成字符串
    }

}

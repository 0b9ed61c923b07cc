package app.net.core;

import app.net.core.callback.CompletionCallback;
import app.net.core.callback.DataCallback;

// 数据来源：由调用方提供
public interface DataStream {
    String getCharset();

    void setDataCallback(DataCallback callback);

    void setEndCallback(CompletionCallback callback);

    void close();
}

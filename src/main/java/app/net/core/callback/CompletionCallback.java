package app.net.core.callback;

// 数据流结束时调用，e 为 null 表示正常结束
public interface CompletionCallback {
    void onFailure(Exception e);
}

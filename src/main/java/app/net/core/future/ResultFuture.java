package app.net.core.future;

public interface ResultFuture<T> {
    // 等待完成，返回结果或抛出出错时的异常
    T get() throws Exception;

    // 取消：关闭数据来源
    void cancel();
}

package app.net.core.future;

// 把上一个结果 F 转换为 T
public abstract class TransformingFuture<T, F> extends BasicFuture<T> {
    BasicFuture<F> parent;

    // 取消时一并取消上一个
    @Override
    public void cancel() {
        if (parent != null) {
            parent.cancel();
        }
    }

    public abstract void onResult(F value) throws Exception;

    final void transform(Exception e, F value) {
        if (e != null) {
            setComplete(e, null);
            return;
        }
        try {
            onResult(value);
        } catch (Exception ex) {
            setComplete(ex, null);
        }
    }
}

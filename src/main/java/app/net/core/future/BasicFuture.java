package app.net.core.future;

import java.util.concurrent.CountDownLatch;

public class BasicFuture<T> implements ResultFuture<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private Exception error;
    private T result;
    private TransformingFuture<?, T> next;

    public void cancel() {
    }

    public boolean setComplete(Exception e, T value) {
        TransformingFuture<?, T> target;
        synchronized (this) {
            if (done.getCount() == 0) {
                return false;
            }
            error = e;
            result = value;
            done.countDown();
            target = next;
        }
        if (target != null) {
            target.transform(e, value);
        }
        return true;
    }

    public boolean setResult(T value) {
        return setComplete(null, value);
    }

    // 完成后把结果交给 next 转换
    public <R> ResultFuture<R> then(TransformingFuture<R, T> next) {
        next.parent = this;
        synchronized (this) {
            this.next = next;
            if (done.getCount() != 0) {
                return next;
            }
        }
        next.transform(error, result);
        return next;
    }

    @Override
    public T get() throws Exception {
        done.await();
        if (error != null) {
            throw error;
        }
        return result;
    }
}

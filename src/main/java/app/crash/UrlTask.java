package app.crash;

import b.b.k.k;

public final class UrlTask implements Runnable {
    public final String url;
    public UrlTask(String url) {
        this.url = url;
    }
    @Override
    public void run() {k.i.g(url);}
}

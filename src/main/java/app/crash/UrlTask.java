package app.crash;

import app.common.AppHelper;

public final class UrlTask implements Runnable {
    public final String url;
    public UrlTask(String url) {
        this.url = url;
    }
    @Override
    public void run() {AppHelper.httpGet(url);}
}

// Stand-in for ijkplayer's IjkMediaPlayer (a native decoder, not available here). It decodes
// nothing: prepareAsync() tries to open the data source on a background thread (http/https: a GET
// answered below 400; a file: it exists; other schemes: a socket to host:port connects) and then
// reports onPrepared (plus buffering 100%) or onError(1, -1004) on the main looper. It keeps the
// play/pause/position state; the position advances with the clock while playing. Options are ignored.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int MEDIA_ERROR_IO = -1004;
    private static final int TIMEOUT_MS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnBufferingUpdateListener bufferingListener;
    private String dataSource;
    private int generation;
    private boolean prepared;
    private boolean playing;
    private boolean startWhenPrepared;
    private long basePosition;
    private long playingSince;

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDataSource(String path) {
        generation++;
        dataSource = path;
        prepared = false;
        playing = false;
        basePosition = 0;
    }

    @Override
    public void prepareAsync() {
        final int token = ++generation;
        final String source = dataSource;
        Thread opener = new Thread(() -> {
            boolean opened = canOpen(source);
            mainHandler.post(() -> finishPrepare(token, opened));
        }, "IjkMediaPlayer-open");
        opener.setDaemon(true);
        opener.start();
    }

    private void finishPrepare(int token, boolean opened) {
        if (token != generation) {
            return;
        }
        if (!opened) {
            if (errorListener != null) {
                errorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
            return;
        }
        prepared = true;
        if (startWhenPrepared) {
            start();
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(this, 100);
        }
    }

    static boolean canOpen(String source) {
        if (source == null || source.isEmpty()) {
            return false;
        }
        try {
            Uri uri = Uri.parse(source);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            if (scheme.isEmpty() || scheme.equals("file")) {
                String path = scheme.isEmpty() ? source : uri.getPath();
                return path != null && new File(path).exists();
            }
            if (scheme.equals("http") || scheme.equals("https")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try {
                    return connection.getResponseCode() < 400;
                } finally {
                    connection.disconnect();
                }
            }
            String host = uri.getHost();
            int port = uri.getPort() > 0 ? uri.getPort() : defaultPort(scheme);
            if (host == null || host.isEmpty() || port <= 0) {
                return false;
            }
            if (scheme.equals("udp") || scheme.equals("rtp")) {
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.connect(new InetSocketAddress(host, port));
                    return socket.isConnected();
                }
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static int defaultPort(String scheme) {
        switch (scheme) {
            case "rtmp":
                return 1935;
            case "rtsp":
                return 554;
            default:
                return -1;
        }
    }

    @Override
    public void start() {
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (!playing) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void pause() {
        basePosition = getCurrentPosition();
        playing = false;
        startWhenPrepared = false;
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
        generation++;
    }

    @Override
    public void reset() {
        setDataSource(null);
        startWhenPrepared = false;
    }

    @Override
    public void release() {
        reset();
        preparedListener = null;
        errorListener = null;
        bufferingListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        basePosition = Math.max(0, msec);
        playingSince = SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return basePosition + SystemClock.elapsedRealtime() - playingSince;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }
}

package com.player.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.channel.CategoryList;
import app.channel.Channel;
import app.channel.ProgramSlot;
import app.common.AppHelper;
import app.crash.Bootstrap;
import app.crash.NetUtils;
import app.crash.SearchClient;
import app.player.ui.DragTouchListener;
import app.player.ui.PlayerDispatcher;
import app.player.ui.StatusUpdater;
import app.player.ui.TvEventListener;
import app.player.ui2.ChannelGuidePopup;
import app.player.ui2.ChannelPanel;
import app.player.ui2.PlayerGestureListener;
import app.player.ui2.PlayerMenu;
import app.player.ui2.PlayerOverlay;
import app.player.ui2.ScreenMetrics;
import app.player.ui2.SeekOverlay;

import com.anymediacloud.iptv.standard.ForceTV;
import com.player.R;
import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.tvbus.engine.TVCore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

// 播放界面：载入频道列表，播放，并把各部分连在一起
public class PlayerActivity extends Activity {
    // 超时换源的秒数，按设置的序号
    public static final int[] TIMEOUTS = {10, 15, 20, 30, 45, 60};
    public static final int FORCE_TV_PORT = 9906;

    public static PlayerActivity current;
    public static long rxDelta;
    public static CategoryList channelList;
    public static ChannelPanel channelPanel;
    public static SeekOverlay seekOverlay;
    public static StatusUpdater statusUpdater;

    public MySettings settings;
    public Handler handler;
    public WindowManager windowManager;
    public boolean floating;
    public IjkVideoView ijkVideoView;
    public GVideoPlayer videoPlayer;
    public GVideoPlayer floatingPlayer;
    public TextView netSpeedText;
    public TextView timeText;
    public TextView dateText;
    public TextView volumeText;
    public DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    public String preparedValue;
    public String playingUrl;
    public ChannelGuidePopup guide;
    public PlayerOverlay overlay;
    public PlayerMenu playerMenu;
    public GestureDetector gestureDetector;
    public SearchClient searchClient = new SearchClient();
    public boolean forceTvStarted;
    public int failures;
    public final Runnable timeoutTask = () -> onPlayError();

    public static class GestureHandler implements PlayerGestureListener.GestureCallback {
        public PlayerActivity activity;
    }

    public class PlaybackEvents implements ChannelGuidePopup.PlaybackCallback, ChannelPanel.ChannelSelectListener {
        public void playChannel(int groupIndex, int channelIndex) {
            CategoryList.categoryIndex = groupIndex;
            CategoryList.channelIndex = channelIndex;
            CategoryList.lineIndex = rememberedLine();
            settings.savePlayIndex(groupIndex, channelIndex);
            refreshChannel();
        }

        @Override
        public void onChannelSelected(int groupIndex, int channelIndex) {
            playChannel(groupIndex, channelIndex);
        }

        // 回看已播出的节目
        public void playProgram(int groupIndex, int channelIndex, int dayIndex, int itemIndex) {
            CategoryList.categoryIndex = groupIndex;
            CategoryList.channelIndex = channelIndex;
            Channel channel = channelList.getCurrentChannel();
            ProgramSlot slot = channel.groups.get(dayIndex).get(itemIndex);
            CategoryList.replayUrl = channel.urls.get(Math.min(CategoryList.lineIndex, channel.urls.size() - 1));
            CategoryList.elapsed = slotSeconds(dayIndex, slot.start);
            CategoryList.lastTime = slotSeconds(dayIndex, slot.end);
            if (CategoryList.lastTime < CategoryList.elapsed) {
                CategoryList.lastTime += 86400;
            }
            CategoryList.lastSize = CategoryList.elapsed;
            CategoryList.replayTitle = slot.title;
            CategoryList.hidden = true;
            CategoryList.updated = true;
            seekOverlay.loadPosition(CategoryList.elapsed);
        }

        // 预约未播出的节目
        public void appointProgram(int groupIndex, int channelIndex, int dayIndex, int itemIndex) {
            ProgramSlot slot = channelList.get(groupIndex).channels.get(channelIndex).groups.get(dayIndex).get(itemIndex);
            settings.saveAppointment(groupIndex, channelIndex, dayIndex, itemIndex, slotSeconds(dayIndex, slot.start));
        }
    }

    public final PlaybackEvents events = new PlaybackEvents();

    // dayIndex 6 为今天
    static long slotSeconds(int dayIndex, String time) {
        return NetUtils.parseDateToSeconds(NetUtils.formatDateDaysAhead(dayIndex - 6) + " " + time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        settings = MySettings.get();
        new ScreenMetrics(this);
        setContentView(R.layout.activity_player);
        ijkVideoView = findViewById(R.id.ijk_video_view);
        videoPlayer = findViewById(R.id.video_player);
        netSpeedText = findViewById(R.id.net_speed_text);
        timeText = findViewById(R.id.time_text);
        dateText = findViewById(R.id.date_text);
        volumeText = findViewById(R.id.volume_text);
        windowManager = getWindowManager();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1002) {
                    playUrl(preparedValue);
                } else if (msg.what == 1003) {
                    loadList();
                }
            }
        };
        IMediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
            onPlayError();
            return true;
        };
        IMediaPlayer.OnPreparedListener preparedListener = mp -> {
            handler.removeCallbacks(timeoutTask);
            // 有时长的节目可以拖动进度；记忆播放进度时从上次的位置接着播
            if (mp.getDuration() > 0 && !CategoryList.updated) {
                CategoryList.hidden = true;
                if (settings.isRememberPlay()) {
                    mp.seekTo(settings.getSeekPos(channelList.getCurrentChannel().name));
                }
            }
        };
        for (IjkVideoView view : new IjkVideoView[]{ijkVideoView, videoPlayer}) {
            view.setOnErrorListener(errorListener);
            view.setOnPreparedListener(preparedListener);
        }
        loadList();
    }

    public void loadList() {
        Bootstrap bootstrap = new Bootstrap(this);
        bootstrap.readyCallback = data -> handler.post(this::onListReady);
        bootstrap.errorCallback = message -> handler.post(() -> AppHelper.toast(message));
        new Thread(bootstrap::init).start();
    }

    public void onListReady() {
        channelList = Bootstrap.channelList;
        channelPanel = new ChannelPanel(this, channelList);
        channelPanel.selectListener = events;
        guide = new ChannelGuidePopup(this, channelList);
        ChannelGuidePopup.playbackCallback = events;
        guide.focusListener = (groupIndex, channelIndex) -> {
            if (channelIndex >= 0 && channelIndex < channelList.get(groupIndex).channels.size()) {
                loadPrograms(channelList.get(groupIndex).channels.get(channelIndex));
            }
        };
        searchClient.listener = () -> handler.post(() -> guide.refreshProgramList());
        seekOverlay = new SeekOverlay(this, videoPlayer, ijkVideoView);
        seekOverlay.listener = () -> playingUrl = ijkVideoView.isShown() ? ijkVideoView.path : videoPlayer.path;
        playerMenu = new PlayerMenu(this);
        playerMenu.callback = this::finish;
        overlay = new PlayerOverlay(this);
        PlayerGestureListener gestureListener = new PlayerGestureListener(guide, channelPanel, overlay, seekOverlay, volumeText);
        GestureHandler gestureHandler = new GestureHandler();
        gestureHandler.activity = this;
        gestureListener.callback = gestureHandler;
        gestureDetector = new GestureDetector(this, gestureListener);
        View.OnTouchListener touchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PlayerGestureListener.scrolling = true;
            }
            gestureDetector.onTouchEvent(event);
            // 接下按下，后面的移动和抬起才会交过来
            return true;
        };
        ijkVideoView.setOnTouchListener(touchListener);
        videoPlayer.setOnTouchListener(touchListener);
        if (statusUpdater != null) {
            handler.removeCallbacks(statusUpdater);
        }
        statusUpdater = new StatusUpdater(this);
        handler.post(statusUpdater);
        CategoryList.lineIndex = rememberedLine();
        refreshChannel();
    }

    public int rememberedLine() {
        return settings.isRememberURLIndex() ? settings.getUrlIndex(channelList.getCurrentChannel()) : 0;
    }

    // 在后台取频道的节目单
    public void loadPrograms(Channel channel) {
        new Thread(() -> searchClient.refresh(channel)).start();
    }

    // 播放当前频道在 CategoryList.lineIndex 的地址
    public void refreshChannel() {
        Channel channel = channelList.getCurrentChannel();
        if (CategoryList.lineIndex >= channel.urls.size()) {
            CategoryList.lineIndex = 0;
        }
        CategoryList.hidden = false;
        CategoryList.updated = false;
        CategoryList.dirty = false;
        failures = 0;
        if (settings.isRememberURLIndex()) {
            settings.saveUrlIndex(channel, CategoryList.lineIndex);
        }
        playUrl(channel.urls.get(CategoryList.lineIndex));
        loadPrograms(channel);
    }

    public void playUrl(String url) {
        if (settings.isUseP2P() && url.startsWith("tvbus://")) {
            stopPlayback();
            TVCore tvCore = TVCore.getInstance();
            tvCore.setTVListener(new TvEventListener(this));
            tvCore.start(url);
            return;
        }
        if (settings.isUseP2P() && url.startsWith("p2p://")) {
            if (!forceTvStarted) {
                PlayerDispatcher.startForceTV(new ForceTV(), FORCE_TV_PORT);
                forceTvStarted = true;
            }
            url = NetUtils.resolveAndPrefetch(url, "127.0.0.1:" + FORCE_TV_PORT);
        }
        playingUrl = url;
        handler.removeCallbacks(timeoutTask);
        IjkVideoView view = activePlayer();
        IjkVideoView other = view == ijkVideoView ? videoPlayer : ijkVideoView;
        other.release();
        other.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        view.setVideoPath(url);
        handler.postDelayed(timeoutTask, TIMEOUTS[Math.min(settings.getTimeOut(), TIMEOUTS.length - 1)] * 1000L);
    }

    // 解码方式 2 用 GVideoPlayer，其余用 IjkVideoView
    public IjkVideoView activePlayer() {
        return settings.getMediaCodec() == 2 ? videoPlayer : ijkVideoView;
    }

    // 出错或超时：换到频道的下一个地址
    public void onPlayError() {
        handler.removeCallbacks(timeoutTask);
        Channel channel = channelList.getCurrentChannel();
        if (CategoryList.updated || ++failures >= channel.urls.size()) {
            return;
        }
        CategoryList.lineIndex = (CategoryList.lineIndex + 1) % channel.urls.size();
        playUrl(channel.urls.get(CategoryList.lineIndex));
    }

    public void switchChannel(int delta) {
        int group = CategoryList.categoryIndex;
        int channel = CategoryList.channelIndex + delta;
        int size = channelList.get(group).channels.size();
        if (channel < 0 || channel >= size) {
            if (settings.isSwitchChannelInAll()) {
                for (int i = 0; i < channelList.size(); i++) {
                    group = (group + delta + channelList.size()) % channelList.size();
                    if (!channelList.get(group).channels.isEmpty()) {
                        break;
                    }
                }
                size = channelList.get(group).channels.size();
                channel = delta > 0 ? 0 : size - 1;
            } else {
                channel = (channel + size) % Math.max(1, size);
            }
        }
        events.playChannel(group, channel);
    }

    public static void onSwipeUp(PlayerActivity a) {
        a.switchChannel(-1);
    }

    public static void onSwipeDown(PlayerActivity a) {
        a.switchChannel(1);
    }

    // 左右：换线路
    public static void onSwipeLeft(PlayerActivity a) {
        a.setPlayerIndex(CategoryList.lineIndex - 1);
    }

    public static void onSwipeRight(PlayerActivity a) {
        a.setPlayerIndex(CategoryList.lineIndex + 1);
    }

    public void setPlayerIndex(int index) {
        int size = channelList.getCurrentChannel().urls.size();
        CategoryList.lineIndex = (index + size) % size;
        refreshChannel();
    }

    // 回看时不显示进度条直接前后跳 30 秒
    public void seekOnSwipeLeft() {
        CategoryList.lastSize = Math.max(CategoryList.elapsed, CategoryList.lastSize - 30);
        seekOverlay.loadPosition(CategoryList.lastSize);
    }

    public void seekOnSwipeRight() {
        CategoryList.lastSize = Math.min(System.currentTimeMillis() / 1000, CategoryList.lastSize + 30);
        seekOverlay.loadPosition(CategoryList.lastSize);
    }

    public void onSeekGesture() {
        if (!seekOverlay.isShowing()) {
            seekOverlay.show();
        }
    }

    public void startPlayback() {
        refreshChannel();
    }

    public void refreshPlayer() {
        refreshChannel();
    }

    public void updatePlayer() {
        refreshChannel();
    }

    public void stopPlayback() {
        handler.removeCallbacks(timeoutTask);
        ijkVideoView.stop();
        videoPlayer.stop();
    }

    public void resetPlayer() {
        stopPlayback();
        ijkVideoView.release();
        videoPlayer.release();
    }

    public void onMenuDismissed() {
        getWindow().getDecorView().requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这个界面的各部分要等频道列表载入后才有
        if (overlay == null) {
            return super.onKeyDown(keyCode, event);
        }
        boolean reverse = settings.isReverseSwitchStyle();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                switchChannel(reverse ? 1 : -1);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                switchChannel(reverse ? -1 : 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                boolean left = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
                if (!CategoryList.hidden) {
                    setPlayerIndex(CategoryList.lineIndex + (left ? -1 : 1));
                } else if (CategoryList.updated && !settings.isShowSeekBack()) {
                    if (left) {
                        seekOnSwipeLeft();
                    } else {
                        seekOnSwipeRight();
                    }
                } else {
                    onSeekGesture();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (settings.isShiJiListStyle()) {
                    channelPanel.show();
                } else {
                    guide.defaultToList = true;
                    guide.show();
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                overlay.show();
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (settings.isQuickExitStyle()) {
                    finish();
                } else {
                    playerMenu.show();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // 离开应用时，频道在可拖动的小窗里继续播放
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (playingUrl == null || !ChannelPanel.canDrawOverlays(this)) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ScreenMetrics.screenSize.x / 3, ScreenMetrics.screenSize.y / 3,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        floatingPlayer = new GVideoPlayer(getApplicationContext());
        floatingPlayer.setBackgroundColor(Color.BLACK);
        floatingPlayer.setOnTouchListener(new DragTouchListener(this, params, floatingPlayer));
        windowManager.addView(floatingPlayer, params);
        floatingPlayer.setVideoPath(playingUrl);
        activePlayer().pause();
        floating = true;
    }

    // 从桌面回到应用时，收起小窗，在全屏接着播放
    @Override
    protected void onResume() {
        super.onResume();
        if (floating) {
            floating = false;
            windowManager.removeView(floatingPlayer);
            floatingPlayer.release();
            activePlayer().start();
        }
    }

    // 界面结束：停掉状态更新和超时换源，释放播放器
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        resetPlayer();
        super.onDestroy();
    }
}

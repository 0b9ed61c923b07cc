/*
 * Shows a bottom popup with a seek bar, time labels and a play button that drive one of two
 * players, GVideoPlayer or IjkVideoView, picked each time by which one is shown. Position state is
 * shared through static CategoryList fields. In catch-up mode (CategoryList.updated) the bar spans
 * epoch seconds from elapsed to lastTime with lastSize as the current point, and releasing a seek
 * key calls loadPosition to rebuild the stream URL and reload. Otherwise the bar spans the media
 * duration in seconds and seeks the player directly. The constructor wires the views and keys, and
 * show opens the popup and starts a once-per-second progress tick and a ten-second auto-hide.
 */
package app.player.ui2;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.channel.CategoryList;
import app.widget.seekbar.SeekListener;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;

import java.text.SimpleDateFormat;

public class SeekOverlay {

    public Context context;
    public GVideoPlayer gPlayer;
    public IjkVideoView videoView;
    public View rootView;
    public View panelView;
    public TextView titleText;
    public TextView startText;
    public TextView timeText;
    public IndicatorSeekBar seekBar;
    public LinearLayout controlBar;
    public IndicatorStayLayout indicatorLayout;
    public ImageView playButton;
    /**
     * Self-reposting once-per-second tick created by startProgressUpdates. It is removed on
     * dismiss, on pause and while a seek key is held, so it does not overwrite the previewed bar
     * position.
     */
    public Runnable progressUpdater;
    public PopupWindow popup;
    public Handler handler = new Handler();
    /**
     * Dismisses the popup and stops the tick. scheduleHide creates it once and reposts it to
     * restart the countdown.
     */
    public Runnable hideRunnable;
    /**
     * Set on every key down on the panel and cleared on every key up.
     */
    public boolean seeking = false;
    /**
     * Seconds moved per left or right press in catch-up mode. It grows while a key repeats and
     * returns to 30 on key up.
     */
    public long seekStep = 30;
    /**
     * lastSize captured by togglePlay at pause and written back on resume.
     */
    public long savedPosition;
    /**
     * Notified at the end of every loadPosition, so it must be non-null by then.
     */
    public PlaybackListener listener;

    /**
     * Splits v into four bytes, XORs each with the constant and reassembles them. Each byte is
     * masked with 0xFF afterwards, so only the constant's low eight bits matter. The results serve
     * only as the layout, view and drawable resource ids passed to Android in this class.
     */
    private static int decodeInt(int v) {
        int[] A = new int[4];
        A[3] = (v >> 24) & 0xFF;
        A[2] = (v >> 16) & 0xFF;
        A[1] = (v >> 8) & 0xFF;
        A[0] = v & 0xFF;
        for (int i = 0; i < A.length; i++) {
            A[i] = A[i] ^ 0x60b59e84;
        }
        return (A[0] & 0xFF) | ((A[1] & 0xFF) << 8) | ((A[2] & 0xFF) << 16) | ((A[3] & 0xFF) << 24);
    }

    /**
     * Same per-character scheme as MenuList.decodeString but with its own keys: XOR by one of
     * three keys chosen by index mod 4, every fourth char complemented, and the result truncated
     * to 16 bits by the char cast.
     */
    private static String decodeString(String s) {
        StringBuilder buffer = new StringBuilder();
        char[] values = s.toCharArray();
        for (int i = 0; i < values.length; i++) {
            switch (i % 4) {
                case 0:
                    buffer.append((char) ((int) values[i] ^ 0x232ef187));
                    break;
                case 1:
                    buffer.append((char) ((int) values[i] ^ 0x16ed14ab));
                    break;
                case 2:
                    buffer.append((char) ((int) values[i] ^ 0x60b59e84));
                    break;
                default:
                    buffer.append((char) (~values[i]));
                    break;
            }
        }
        return buffer.toString();
    }

    /**
     * All widgets are looked up in panelView, which becomes the popup's content. The findViewById
     * results are cast without checks, so the layout must contain each id with the matching widget
     * type.
     */
    public SeekOverlay(Context context, GVideoPlayer gPlayer, IjkVideoView videoView) {
        this.context = context;
        this.gPlayer = gPlayer;
        this.videoView = videoView;

        LayoutInflater inflater = LayoutInflater.from(context);
        // rootView is never put into the popup; show uses it only as the anchor for
        // showAtLocation.
        this.rootView = inflater.inflate(decodeInt(-74480487), null);
        this.panelView = inflater.inflate(decodeInt(-74480458), null);

        titleText = (TextView) panelView.findViewById(decodeInt(-74676787));
        startText = (TextView) panelView.findViewById(decodeInt(-74676792));
        timeText = (TextView) panelView.findViewById(decodeInt(-74676752));

        indicatorLayout = (IndicatorStayLayout) panelView.findViewById(decodeInt(-74677221));
        seekBar = (IndicatorSeekBar) panelView.findViewById(decodeInt(-74676861));

        playButton = (ImageView) panelView.findViewById(decodeInt(-74677204));
        controlBar = (LinearLayout) panelView.findViewById(decodeInt(-74677178));

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
        startText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);

        ViewGroup.LayoutParams params = playButton.getLayoutParams();

        // The play button is a square one sixth of the screen height, e.g. 180 by 180 px when
        // screenSize.y is 1080. Integer division drops any remainder.
        params.width = ScreenMetrics.screenSize.y / 6;
        params.height = ScreenMetrics.screenSize.y / 6;
        playButton.setLayoutParams(params);

        playButton.setOnClickListener(v -> {
            togglePlay();
        });

        // Tapping the control bar closes the overlay only while either player is playing, so a
        // paused overlay stays up with its play button.
        controlBar.setOnClickListener(v -> {
            if (gPlayer.isPlaying() || videoView.isPlaying()) {
                popup.dismiss();
                handler.removeCallbacks(progressUpdater);
            }
        });

        // Key downs move the bar and key ups commit the move, so a held key only previews the
        // target and the stream is reloaded or seeked once, on release.
        panelView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                seeking = true;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Stopping the tick keeps it from overwriting the previewed position mid-seek.
                    // Rescheduling the hide keeps the overlay open while keys are being pressed.
                    handler.removeCallbacks(progressUpdater);
                    scheduleHide();
                    if (CategoryList.updated) {
                        // In catch-up mode the step grows by an integer factor of 10/8 while it is
                        // below 600 s: 30, 37, 46, 57, 71, 88, 110, 137, 171, 213, 266, 332, 415,
                        // 518, then 647, where it stays until key up. lastSize moves together with
                        // the bar.
                        CategoryList.lastSize = seekBar.getProgress() - seekStep;
                        seekBar.setProgress(seekBar.getProgress() - seekStep);
                        if (seeking && seekStep < 600) {
                            seekStep = seekStep * 10 / 8;
                        }
                    } else {
                        // Outside catch-up mode each press moves a fixed 10 s.
                        seekBar.setProgress(seekBar.getProgress() - 10);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    handler.removeCallbacks(progressUpdater);
                    scheduleHide();
                    if (CategoryList.updated) {
                        // Forward steps are refused once the bar is within 30 s of the current
                        // epoch second. With now at 10000, a progress of 9960 may step but 9970
                        // may not, so catch-up never seeks past live.
                        if (seekBar.getProgress() + 30 < (System.currentTimeMillis()/1000)) {
                            CategoryList.lastSize = seekBar.getProgress() + seekStep;
                            seekBar.setProgress(seekBar.getProgress() + seekStep);
                            if (seeking && seekStep < 600) {
                                seekStep = seekStep * 10 / 8;
                            }
                        }
                    } else {
                        seekBar.setProgress(seekBar.getProgress() + 10);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_POUND) {
                    if (CategoryList.updated) {
                        // Pound moves both the position and the range end back one day (86400 s)
                        // and reloads at once, without waiting for key up.
                        CategoryList.lastSize -= 86400;
                        CategoryList.lastTime -= 86400;
                        loadPosition(CategoryList.lastSize);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_STAR) {
                    if (CategoryList.updated) {
                        long currentEpoch = System.currentTimeMillis()/1000;
                        // Star moves one day forward only while the position is more than a day
                        // behind now; otherwise both values snap to now. With now at 200000, a
                        // position of 100000 becomes 186400, but 150000 jumps to 200000.
                        if (CategoryList.lastSize < (currentEpoch - 86400)) {
                            CategoryList.lastSize += 86400;
                            CategoryList.lastTime += 86400;
                        } else {
                            CategoryList.lastTime = CategoryList.lastSize = currentEpoch;
                        }
                        loadPosition(CategoryList.lastSize);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    togglePlay();
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Any key up resets the acceleration, but only left and right commit a seek.
                seeking = false;
                seekStep = 30;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (CategoryList.updated) {
                        loadPosition(seekBar.getProgress());
                    } else {
                        if (videoView.isShown()) {
                            // The bar holds seconds, so the value is scaled to milliseconds for
                            // either player, and the tick stopped on key down is posted again
                            // afterwards.
                            videoView.seekTo((int) (seekBar.getProgress() * 1000L));
                        } else {
                            gPlayer.mediaPlayer.seekTo(seekBar.getProgress() * 1000L);
                        }
                    }
                    handler.post(progressUpdater);
                }
            }
            // Returning false leaves every key event unconsumed, so default handling still runs
            // after this listener.
            return false;
        });

        // 回看不打开进度条时 loadPosition 也会安排隐藏，所以窗口一开始就建好
        popup = new PopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without focus the popup window would not take key input at all.
        popup.setFocusable(true);
        // Every dismissal, whatever its cause, also stops the tick.
        popup.setOnDismissListener(() -> handler.removeCallbacks(progressUpdater));
    }

    /**
     * Steps run in this order: open the popup, give panelView focus, clamp the position and start
     * the tick, then start the ten-second hide countdown.
     */
    public void show() {
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // 按键要交给 panelView 的按键监听
        panelView.requestFocus();
        startProgressUpdates();
        scheduleHide();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /**
     * Builds the hide runnable once, and on later calls removes its pending post before reposting.
     * Each call therefore restarts a single 10 s countdown instead of stacking several, and every
     * key press extends how long the overlay stays visible.
     */
    public final void scheduleHide() {
        if (hideRunnable == null) {
            hideRunnable = () -> {
                popup.dismiss();
                handler.removeCallbacks(progressUpdater);
            };
        } else {
            handler.removeCallbacks(hideRunnable);
        }

        handler.postDelayed(hideRunnable, 10000);
    }

    // Rebuilds the stream address for the given position (epoch seconds) and reloads the player.
    public final void loadPosition(long position) {
        String seekPath;
        String fullPath = CategoryList.replayUrl;
        // SimpleDateFormat given only a pattern formats milliseconds in the device's default time
        // zone and locale. This formatter is shared by the path-style and plain-query branches.
        SimpleDateFormat condensed = new SimpleDateFormat(decodeString("\uF1FE\u14D2\u9EFD\uFF86\uF1CA\u14E6\u9EE0\uFF9B\uF1CF\u14E3\u9EE9\uFF92\uF1F4\u14D8").intern());

        String catchupPrefix = decodeString("\uF1B8\u14DB\u9EE8\uFF9E\uF1FE\u14D8\u9EE1\uFF9A\uF1EC\u1496").intern();
        // Everything from the first catchupPrefix on is cut off and the prefix is added back, so
        // repeated calls replace earlier catch-up parameters instead of piling them up. A URL
        // without the prefix is kept whole.
        String withoutTimestamps = fullPath.contains(catchupPrefix)
                ? fullPath.substring(0, fullPath.indexOf(catchupPrefix))
                : fullPath;

        StringBuilder urlBuilder = new StringBuilder().append(withoutTimestamps).append(catchupPrefix);
        // A non-empty emptyText is inserted right after the prefix, before any time values.
        if (!CategoryList.emptyText.isEmpty()) {
            urlBuilder.append(CategoryList.emptyText);
            urlBuilder.append(decodeString("").intern());
        }
        String fullUrl = urlBuilder.toString();
        String shiftMarker = decodeString("\u9471\u6D50").intern();

        // Three URL shapes are handled: path-style when either of these two markers appears,
        // otherwise query-style, which is split further by whether the next marker is present.
        if (fullUrl.contains(decodeString("\uF1D7\u14E7\u9ED0\uFFA9").intern())
                || fullUrl.contains(decodeString("\uF1D3\u14FD\u9ECB\uFFBB").intern())) {
            String delimiter = decodeString("\uF1A8").intern();
            // tail is whatever follows the last delimiter. One fixed segment is swapped for
            // another, and the text after the result's last delimiter is dropped. The new path is
            // therefore base, start time, end time and the old tail, each separated by the
            // delimiter.
            String tail = fullUrl.substring(fullUrl.lastIndexOf(delimiter) + 1);
            String timelessPath = fullUrl.replace(
                    decodeString("\uF1A8\u14FB\u9EC8\uFFAB\uF1D1\u1484").intern(),
                    decodeString("\uF1A8\u14FF\u9ED2\uFFB0\uF1C3\u1484").intern());
            String pathWithoutTime = timelessPath.substring(0, timelessPath.lastIndexOf(delimiter));

            // When separator contains shiftMarker the window is a fixed three hours (10800000 ms);
            // otherwise it ends at lastTime. Example: position 3600 gives instants 3600000 and
            // 14400000 ms.
            if (CategoryList.separator.contains(shiftMarker)) {
                seekPath = new StringBuilder().append(pathWithoutTime).append(delimiter)
                        .append(condensed.format(position * 1000)) // first timestamp
                        .append(delimiter)
                        .append(condensed.format(position * 1000 + 10800000)) // second timestamp, three hours later
                        .append(delimiter)
                        .append(tail)
                        .toString();
            } else {
                seekPath = new StringBuilder().append(pathWithoutTime).append(delimiter)
                        .append(condensed.format(position * 1000)) // first timestamp
                        .append(delimiter)
                        .append(condensed.format(CategoryList.lastTime * 1000)) // second timestamp
                        .append(delimiter)
                        .append(tail)
                        .toString();
            }
        } else {
            String rangeJoin = decodeString("\uF1A1\u14CE\u9EEA\uFF9B\uF1F3\u14C2\u9EE9\uFF9A\uF1BA").intern();
            String startJoin = decodeString("\uF1A1\u14D8\u9EF0\uFF9E\uF1F5\u14DF\u9EF0\uFF96\uF1EA\u14CE\u9EB9").intern();
            if (!fullUrl.contains(decodeString("\uF1A3\u14D0\u9EAC\uFF9D\uF1AE").intern())) {
                String suffix = decodeString("").intern();
                if (fullUrl.contains(decodeString("\uF1F3\u14DD\u9EE0\uFF8D").intern())) {
                    if (!CategoryList.separator.contains(shiftMarker)) {
                        // Here the times are raw epoch seconds, and with shiftMarker the end is
                        // one day later instead of three hours. For example, position 3600 ends at
                        // 90000.
                        seekPath = fullUrl + startJoin + position + rangeJoin + CategoryList.lastTime + suffix;
                    } else {
                        seekPath = fullUrl + startJoin + position + rangeJoin + (position + 86400) + suffix;
                    }
                } else if (!fullUrl.contains(decodeString("\uF1F4\u14DF\u9EE5\uFF8D\uF1F3\u14DF\u9EED\uFF92\uF1E2").intern())) {
                    // This shape writes both times through condensed, joined by rangeSeparator,
                    // with the same end rule as the path-style branch: three hours later or
                    // lastTime.
                    boolean shifted = CategoryList.separator.contains(shiftMarker);
                    String rangeSeparator = decodeString("\uF1AA").intern();
                    StringBuilder prefixBuilder = new StringBuilder().append(fullUrl).append(decodeString("").intern());
                    long startMillis = position * 1000;
                    seekPath = (shifted
                            ? new StringBuilder().append(prefixBuilder.append(condensed.format(startMillis)).toString())
                                    .append(rangeSeparator)
                                    .append(condensed.format(startMillis + 10800000)).toString()
                            : new StringBuilder().append(prefixBuilder.append(condensed.format(startMillis)).toString())
                                    .append(rangeSeparator)
                                    .append(condensed.format(CategoryList.lastTime * 1000)).toString())
                            .replace(decodeString("").intern(), decodeString("").intern());
                } else if (!CategoryList.separator.contains(shiftMarker)) {
                    // Same numeric range as the first sub-case, but without the trailing suffix.
                    seekPath = fullUrl + startJoin + position + rangeJoin + CategoryList.lastTime;
                } else {
                    seekPath = fullUrl + startJoin + position + rangeJoin + (position + 86400) + suffix;
                }
            } else {
                // When the URL already carries the marker tested above, each timestamp is written
                // in two halves, start and end, formatted from the same instant. The two replace
                // calls remove the earlier timestamp parameters before new ones are appended.
                SimpleDateFormat start = new SimpleDateFormat(decodeString("\uF1FE\u14D2\u9EFD\uFF86\uF1CA\u14E6\u9EE0\uFF9B").intern());
                SimpleDateFormat end = new SimpleDateFormat(decodeString("\uF1CF\u14E3\u9EE9\uFF92\uF1F4\u14D8").intern());

                String timeStripped = fullUrl
                        .replace(decodeString("\uF1B8\u14D8\u9EF0\uFF9E\uF1F5\u14DF\u9EF0\uFF96\uF1EA\u14CE\u9EB9\uFFDB\uF1FC\u1483\u9EE6\uFFD6\uF1FE\u14D2\u9EFD\uFF86\uF1CA\u14E6\u9EE0\uFF9B\uF1FA\u14FF\u9EA0\uFF84\uF1AF\u14C9\u9EAD\uFFB7\uF1CF\u14C6\u9EE9\uFF8C\uF1F4\u14D6\u9EAA\uFFCF\uF1B7\u14F1").intern(), decodeString("").intern())
                        .replace(decodeString("\uF1A1\u14CE\u9EEA\uFF9B\uF1F3\u14C2\u9EE9\uFF9A\uF1BA\u148F\u9EFF\uFFD7\uF1E2\u1482\u9EFD\uFF86\uF1FE\u14D2\u9EC9\uFFB2\uF1E3\u14CF\u9EF9\uFFAB\uF1A3\u14D0\u9EAC\uFF9A\uF1AE\u14E3\u9ECC\uFF92\uF1EA\u14D8\u9EF7\uFF82\uF1A9\u149B\u9EB4\uFFA5").intern(), decodeString("").intern());

                boolean shifted = CategoryList.separator.contains(shiftMarker);
                String closing = decodeString("\uF1A9\u149B\u9EB4\uFFA5").intern();
                String timeSeparator = decodeString("\uF1D3").intern();
                StringBuilder prefixBuilder = new StringBuilder().append(timeStripped).append(startJoin);
                long startMillis = position * 1000;

                // shifted again means a three-hour window; otherwise the second timestamp comes
                // from lastTime.
                if (shifted) {
                    long endMillis = startMillis + 10800000;
                    seekPath = new StringBuilder().append(prefixBuilder
                                    .append(start.format(startMillis)) // first timestamp
                                    .append(timeSeparator)
                                    .append(end.format(startMillis))
                                    .append(closing)
                                    .toString())
                            .append(rangeJoin)
                            .append(start.format(endMillis)) // second timestamp
                            .append(timeSeparator)
                            .append(end.format(endMillis))
                            .append(closing)
                            .toString();
                } else {
                    seekPath = new StringBuilder().append(prefixBuilder
                                    .append(start.format(startMillis)) // first timestamp
                                    .append(timeSeparator)
                                    .append(end.format(startMillis))
                                    .append(closing)
                                    .toString())
                            .append(rangeJoin)
                            .append(start.format(CategoryList.lastTime * 1000)) // second timestamp
                            .append(timeSeparator)
                            .append(end.format(CategoryList.lastTime * 1000))
                            .append(closing)
                            .toString();
                }
            }
        }

        // The new address goes to whichever player is shown, the same visibility test togglePlay
        // uses.
        if (gPlayer.isShown()) {
            gPlayer.setVideoPath(seekPath);
        } else {
            videoView.setVideoPath(seekPath);
        }

        // dirty is raised and the listener told after every reload. The hide countdown restarts so
        // the overlay closes ten seconds after the last seek.
        CategoryList.dirty = true;
        listener.onPlaybackChanged();
        scheduleHide();
    }

    /**
     * Pauses or resumes the shown player. Pausing saves lastSize, stops the tick, cancels the
     * auto-hide so the overlay stays open, sets one drawable id on the button and returns early.
     * Resuming restores lastSize, restarts both timers and falls through to set the other
     * drawable.
     */
    public void togglePlay() {
        if (gPlayer.isShown()) {
            if (gPlayer.isPlaying()) {
                savedPosition = CategoryList.lastSize;
                handler.removeCallbacks(progressUpdater);
                gPlayer.pause();
                playButton.setImageDrawable(context.getResources().getDrawable(decodeInt(-75266824)));
                playButton.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideRunnable);
                return;
            } else {
                scheduleHide();
                CategoryList.lastSize = savedPosition;
                handler.post(progressUpdater);
                // GVideoPlayer is resumed through its mediaPlayer, and that step is skipped when
                // mediaPlayer is null; the tick and hide still restart.
                if (gPlayer.mediaPlayer != null) {
                    gPlayer.mediaPlayer.start();
                }
            }
        } else {
            if (videoView.isPlaying()) {
                savedPosition = CategoryList.lastSize;
                handler.removeCallbacks(progressUpdater);
                videoView.pause();
                playButton.setImageDrawable(context.getResources().getDrawable(decodeInt(-75266824)));
                playButton.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideRunnable);
                return;
            } else {
                scheduleHide();
                CategoryList.lastSize = savedPosition;
                handler.post(progressUpdater);
                videoView.start();
            }
        }
        playButton.setImageDrawable(context.getResources().getDrawable(decodeInt(-75266817)));
    }

    /**
     * Clamps lastSize into the range elapsed to lastTime before the bar uses it: with a range of
     * 100 to 500, a value of 50 becomes 100 and 700 becomes 500. The lower check runs first, so if
     * elapsed exceeds lastTime the result ends at lastTime.
     */
    public final void startProgressUpdates() {
        if (CategoryList.lastSize < CategoryList.elapsed) {
            CategoryList.lastSize = CategoryList.elapsed;
        }

        if (CategoryList.lastSize > CategoryList.lastTime) {
            CategoryList.lastSize = CategoryList.lastTime;
        }

        seekBar.setMin(CategoryList.elapsed);
        seekBar.setMax(CategoryList.lastTime);
        seekBar.setProgress(CategoryList.lastSize);
        startText.setText(CategoryList.replayTitle);

        seekBar.setOnSeekChangeListener(new SeekListener() {
        });

        // Creating the runnable only once, and removing pending posts of an existing one, keeps a
        // single tick chain alive even when show is called repeatedly.
        if (progressUpdater == null) {
            progressUpdater = () -> {
                // In catch-up mode the tick re-reads the bar range from CategoryList every second,
                // so moves made by loadPosition or the day keys appear. timeText shows lastSize as
                // clock time.
                if (CategoryList.updated) {
                    SimpleDateFormat sdf = new SimpleDateFormat(decodeString("\uF1CF\u14E3\u9EBE\uFF92\uF1EA\u1491\u9EF7\uFF8C").intern());

                    seekBar.setMin(CategoryList.elapsed);
                    seekBar.setMax(CategoryList.lastTime);
                    seekBar.setProgress(CategoryList.lastSize, 0);
                    timeText.setText(sdf.format(CategoryList.lastSize * 1000));
                } else {
                    // In plain playback, durations and positions arrive in milliseconds and are
                    // divided by 1000 to match the seconds that the key handler scales back up.
                    // The second setProgress argument carries the buffer percentage.
                    seekBar.setMin(0);
                    long currentVal;
                    long bufferVal;
                    if (videoView.isShown()) {
                        seekBar.setMax(videoView.getDuration()/1000);
                        currentVal = videoView.getCurrentPosition()/1000;
                        bufferVal = videoView.getBufferPercentage();
                    } else {
                        seekBar.setMax(gPlayer.getDuration()/1000);
                        currentVal = gPlayer.getCurrentPosition()/1000;
                        bufferVal = gPlayer.getBufferPercentage();
                    }
                    seekBar.setProgress(currentVal, bufferVal);
                    startText.setText(decodeString("").intern());
                }
                // Reposts itself every 1000 ms and stops only when a removeCallbacks call cancels
                // the pending post.
                handler.postDelayed(progressUpdater, 1000);
            };
        } else {
            handler.removeCallbacks(progressUpdater);
        }

        handler.post(progressUpdater);
    }

    /**
     * Callback fired once at the end of each loadPosition, after the new address has been handed
     * to the player.
     */
    public interface PlaybackListener {
        void onPlaybackChanged();
    }
}

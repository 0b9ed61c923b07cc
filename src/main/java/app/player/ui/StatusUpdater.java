/*
 * Once-a-second status tick for the player screen. Each run bumps shared counters and measures the
 * bytes received since the previous run for the speed label. It saves the play position when
 * conditions hold, updates the clock text, switches to a booked channel when its time is within
 * three seconds, and reposts itself on the activity's handler.
 */
package app.player.ui;

import android.net.TrafficStats;
import android.view.View;

import app.channel.CategoryList;

import com.player.activity.PlayerActivity;

import java.util.Date;
import java.util.Locale;

import setting.MySettings;

public class StatusUpdater implements Runnable {

    public final PlayerActivity activity;
    /**
     * Total received bytes at the previous reading, carried between runs.
     */
    public long lastRxBytes;

    private static String xorDecode(String input) {
        StringBuilder out = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x95c6cd1b));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x2db36db0));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x4d850cb7));
                    break;
                case 3:
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }


    public StatusUpdater(PlayerActivity activity) {
        this.activity = activity;
        // Seeded here so that the first run reports a delta rather than the device's whole total.
        this.lastRxBytes = TrafficStats.getTotalRxBytes();
    }

    @Override
    public void run() {
        // lastSize grows on every tick, and lastTime grows only when separator contains the
        // decoded text.
        CategoryList.lastSize++;
        if (CategoryList.separator.contains(xorDecode("\uA8ED\u144B").intern())) {
            CategoryList.lastTime++;
        }

        // The counter is read twice, so bytes arriving between the two reads fall into neither
        // this delta nor the next.
        PlayerActivity.rxDelta = TrafficStats.getTotalRxBytes() - lastRxBytes;
        // 在下载过程中，这个值不断更新（且变大）。
        lastRxBytes = TrafficStats.getTotalRxBytes();

        // Below 1024 bytes a fixed decoded text is shown. Otherwise the delta is divided by 1024
        // twice before formatting, so 2,097,152 becomes 2 and 512,000 becomes about 0.49.
        String rxStr = PlayerActivity.rxDelta < 1024.0 ? xorDecode("\uCD2B\u6D90\u0CFC\uFFBD\uCD34\u6DC3").intern() : String.format(Locale.CHINA, xorDecode("\uCD3E\u6D9E\u0C85\uFF99").intern(), PlayerActivity.rxDelta / 1024.0 / 1024.0) + xorDecode("\uCD56\u6DF2\u0C98\uFF8C").intern();

        if (activity.settings.isShowNetSpeed()) {
            activity.netSpeedText.setText(rxStr);
            activity.netSpeedText.setVisibility(View.VISIBLE);
        } else {
            activity.netSpeedText.setVisibility(View.GONE);
        }


        // The position is saved only while the category list is hidden and not updated, and
        // remember-play is on.
        if (CategoryList.hidden && !CategoryList.updated) {
            if (MySettings.get().isRememberPlay()) {
                // 현재 재생시간
                int pos = activity.ijkVideoView.isShown() ?
                        (int) activity.ijkVideoView.getCurrentPosition() :
                        activity.videoPlayer.getCurrentPosition();

                MySettings.get().saveSeekPos(PlayerActivity.channelList.getCurrentChannel().name, pos);

            }
        }

        String timeStr = activity.timeFormat.format(new Date());

        // The clock shows when enabled or while either overlay is visible; dateText receives the
        // same string either way.
        if (activity.settings.isShowTime() || PlayerActivity.channelPanel.isShowing() || PlayerActivity.seekOverlay.isShowing()) {
            activity.timeText.setText(timeStr);
            activity.timeText.setVisibility(View.VISIBLE);
        } else {
            activity.timeText.setVisibility(View.GONE);
        }
        activity.dateText.setText(timeStr);

        // 到达预约时间，切换到预约的频道
        if (Math.abs(activity.settings.getAppointTs() - System.currentTimeMillis() / 1000) < 3) {
            PlayerActivity a = activity;
            int main = activity.settings.getAppointment(1);
            int item = activity.settings.getAppointment(2);
            try {

                // The indices are set before refreshChannel runs. The line index is restored per
                // channel when remembered and reset to 0 otherwise.
                CategoryList.categoryIndex = main;
                CategoryList.channelIndex = item;

                if (MySettings.get().isRememberURLIndex()) {
                    CategoryList.lineIndex = MySettings.get().getUrlIndex(PlayerActivity.channelList.getCurrentChannel());
                } else {
                    // 没有存储过的，就=0;
                    CategoryList.lineIndex = 0;
                }

                a.refreshChannel();

                if (!PlayerActivity.channelPanel.isShowing()) {
                    PlayerActivity.channelPanel.show();
                }
                if (!PlayerActivity.seekOverlay.isShowing()) {
                    PlayerActivity.seekOverlay.show();
                }
            } catch (Exception e ) {
                e.printStackTrace();
            }

            a.settings.clearAppointment();
        }
        // Sends message 1003 on every tick whose clock text equals the decoded value.
        if (timeStr.equals(xorDecode("\uCD2B\u6D84\u0C8D\uFFCF\uCD2B\u6D8A\u0C87\uFFCF").intern())) {
            activity.handler.sendEmptyMessage(1003);
        }

        // 每秒重新执行一次
        {
            final int runTime = 1;
            PlayerActivity a = activity;
            // Reposts the shared static instance, creating it on first use, so later ticks run on
            // that instance and not necessarily this one.
            if (PlayerActivity.statusUpdater == null) {
                PlayerActivity.statusUpdater = new StatusUpdater(a);
            }
            // postDelayed counts from now, so each run's own duration adds to the 1000 ms period.
            a.handler.postDelayed(PlayerActivity.statusUpdater, 1000 * runTime);
        }
    }
}

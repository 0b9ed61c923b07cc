package setting;

import android.content.Context;
import android.content.SharedPreferences;

import app.channel.Channel;

import com.player.activity.MyApplication;

// 设置：保存在 SharedPreferences 里
public class MySettings {
    private static MySettings instance;
    // 压缩后的空文本（Base64 的 NetUtils.deflate(new byte[0])）
    private static final String EMPTY_DEFLATED = "eJwDAAAAAAE=";
    public final Context context;
    public final SharedPreferences prefs;

    public MySettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    // 每个应用一个实例
    public static MySettings get() {
        if (instance == null || instance.context != MyApplication.instance) {
            instance = new MySettings(MyApplication.instance);
        }
        return instance;
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    // EPG 服务器地址（设置地址对话框保存的地址）
    public String getSettingUrl() {
        return prefs.getString("settingUrl", "");
    }

    public boolean isChannelFavored(Channel channel) {
        return prefs.getBoolean("favored:" + channel.name, false);
    }

    public void setFavoredChannel(Channel channel, boolean favored) {
        put("favored:" + channel.name, favored);
    }

    public void setOption(String option) {
        put("option", option);
    }

    public int getCategoryIndex() {
        return prefs.getInt("categoryIndex", 1);
    }

    public int getChannelIndex() {
        return prefs.getInt("channelIndex", 0);
    }

    public void savePlayIndex(int categoryIndex, int channelIndex) {
        put("categoryIndex", categoryIndex);
        put("channelIndex", channelIndex);
    }

    public String getEncodedData() {
        return prefs.getString("encodedData", EMPTY_DEFLATED);
    }

    public String getCompressedText() {
        return prefs.getString("compressedText", EMPTY_DEFLATED);
    }

    public boolean isCategoryHide(String groupName) {
        return prefs.getBoolean("hide:" + groupName, false);
    }

    public void setCategoryHide(String groupName, boolean hide) {
        put("hide:" + groupName, hide);
    }

    public String getChannelUrl() {
        return prefs.getString("channelUrl", "");
    }

    public void saveChannelUrl(String url) {
        put("channelUrl", url);
    }

    public void saveSettingUrl(String url) {
        put("settingUrl", url);
    }

    public String getSplashPng() {
        return prefs.getString("splashPng", "");
    }

    public void saveSplashPng(String url) {
        put("splashPng", url);
    }

    public String getUserAgent() {
        return prefs.getString("userAgent", "");
    }

    public void saveUserAgent(String userAgent) {
        put("userAgent", userAgent);
    }

    public void saveSeekPos(String channelName, int pos) {
        put("seek:" + channelName, pos);
    }

    public int getSeekPos(String channelName) {
        return prefs.getInt("seek:" + channelName, 0);
    }

    public int getUrlIndex(Channel channel) {
        return prefs.getInt("urlIndex:" + channel.name, 0);
    }

    public void saveUrlIndex(Channel channel, int index) {
        put("urlIndex:" + channel.name, index);
    }

    public long getAppointTs() {
        return prefs.getLong("appointTs", 0L);
    }

    // field: 1 分类, 2 频道, 3 日期, 4 节目
    public int getAppointment(int field) {
        return prefs.getInt("appointment" + field, -1);
    }

    public void saveAppointment(int group, int channel, int day, int item, long ts) {
        put("appointment1", group);
        put("appointment2", channel);
        put("appointment3", day);
        put("appointment4", item);
        put("appointTs", ts);
    }

    public void clearAppointment() {
        saveAppointment(-1, -1, -1, -1, 0L);
    }

    public int getMediaCodec() {
        return prefs.getInt("mediaCodec", 0);
    }

    public void setMediaCodec(int value) {
        put("mediaCodec", value);
    }

    public int getScreenScale() {
        return prefs.getInt("screenScale", 0);
    }

    public void setScreenScale(int value) {
        put("screenScale", value);
    }

    public int getTimeOut() {
        return prefs.getInt("timeOut", 0);
    }

    public void setTimeOut(int value) {
        put("timeOut", value);
    }

    public int getChannelListStyle() {
        return prefs.getInt("channelListStyle", 0);
    }

    public void setChannelListStyle(int value) {
        put("channelListStyle", value);
    }

    public String getProvince() {
        return prefs.getString("province", "北京");
    }

    public void setProvince(String value) {
        put("province", value);
    }

    public String getSelectedName() {
        return prefs.getString("selectedName", "");
    }

    public void setSelectedName(String value) {
        put("selectedName", value);
    }

    // 显示设置与偏好设置的开关
    public boolean isOn(String key) {
        return prefs.getBoolean(key, false);
    }

    public void toggle(String key) {
        put(key, !isOn(key));
    }

    public boolean isShowNetSpeed() {
        return isOn("showNetSpeed");
    }

    public boolean isShowTime() {
        return isOn("showTime");
    }

    public boolean isEyeProtectMode() {
        return isOn("eyeProtectMode");
    }

    public boolean isEpg() {
        return isOn("epg");
    }

    public boolean isChannelNumHide() {
        return isOn("channelNumHide");
    }

    public boolean isShiJiListStyle() {
        return isOn("shiJiListStyle");
    }

    public boolean isShowEpgList() {
        return isOn("showEpgList");
    }

    public boolean isQuickExitStyle() {
        return isOn("quickExitStyle");
    }

    public boolean isUseP2P() {
        return isOn("useP2P");
    }

    public boolean isUseWebDiy() {
        return isOn("useWebDiy");
    }

    public boolean isRememberPlay() {
        return isOn("rememberPlay");
    }

    public boolean isRememberURLIndex() {
        return isOn("rememberURLIndex");
    }

    public boolean isSwitchChannelInAll() {
        return isOn("switchChannelInAll");
    }

    public boolean isReverseSwitchStyle() {
        return isOn("reverseSwitchStyle");
    }

    public boolean isStartAtPowerOn() {
        return isOn("startAtPowerOn");
    }

    public boolean isShowSeekBack() {
        return isOn("showSeekBack");
    }
}

package app.player.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.crash.Bootstrap;
import app.player.ui.ChannelUrlClickListener;
import app.player.ui.SettingClickListener;
import app.player.ui.SplashPathClickListener;
import app.player.ui.UserAgentClickListener;

import com.player.R;
import com.player.activity.PlayerActivity;
import com.player.views.RVListView;

import java.util.ArrayList;

import setting.MySettings;

// 设置菜单：左边分组标题，右边所选分组的选项
public class PlayerOverlay {
    // 显示设置、偏好设置里开关的键，按 MenuList 里选项的顺序；显示设置最后两项打开地址对话框
    public static final String[] DISPLAY_KEYS = {"showTime", "showNetSpeed", "eyeProtectMode", "epg", "channelNumHide", "shiJiListStyle", "showEpgList"};
    public static final String[] PREFERENCE_KEYS = {"quickExitStyle", "useP2P", "useWebDiy", "rememberPlay", "rememberURLIndex", "switchChannelInAll", "reverseSwitchStyle", "startAtPowerOn", "showSeekBack"};
    public static final String[] ADDRESS_NAMES = {"频道地址", "设置地址", "UA设置"};
    // 1 左边标题列有焦点，0 右边选项列
    public static int mode;
    public static int optionIndex;
    public static int settingIndex;
    public static ArrayList<String> names = new ArrayList<>();
    public boolean autoHide = true;
    public final PlayerActivity activity;
    public final Handler handler = new Handler();
    public final Runnable hideTask = () -> this.popup.dismiss();
    public View contentView;
    public RVListView groupList;
    public RVListView itemList;
    public OptionAdapter optionAdapter;
    public SettingAdapter settingAdapter;
    public MenuList menu;
    public PopupWindow popup;

    public PlayerOverlay(PlayerActivity activity) {
        this.activity = activity;
        // 每次载入列表后重建，频道管理里是新的分类
        MenuList.instance = new MenuList();
        contentView = LayoutInflater.from(activity).inflate(R.layout.player_overlay, null);
        groupList = contentView.findViewById(R.id.group_list);
        itemList = contentView.findViewById(R.id.item_list);
        groupList.addOnScrollListener(new ChoiceDialogCallback(this));
        itemList.addOnScrollListener(new ChoiceDialogCallback(this));
        contentView.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN && onKey(keyCode));
        applyScale();
    }

    public void show() {
        menu = MenuList.refresh(PlayerActivity.channelList.getCurrentChannel().backupUrls);
        names.clear();
        names.addAll(Bootstrap.pendingUrls);
        mode = 1;
        if (optionIndex >= menu.size()) {
            optionIndex = 0;
        }
        optionAdapter = new OptionAdapter(activity, menu);
        optionAdapter.listener = position -> {
            mode = 1;
            selectGroup(position);
            update();
            onListStateChanged();
        };
        groupList.setAdapter(optionAdapter);
        selectGroup(optionIndex);
        if (popup == null) {
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setOnDismissListener(new PopupDismissListener(this));
        }
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.START, 0, 0);
        contentView.requestFocus();
        update();
        onListStateChanged();
    }

    // 右边换成第 position 组的选项
    public void selectGroup(int position) {
        optionIndex = position;
        settingIndex = 0;
        settingAdapter = new SettingAdapter(activity, menu.get(position));
        settingAdapter.listener = index -> {
            mode = 0;
            settingIndex = index;
            choose(index);
            update();
            onListStateChanged();
        };
        itemList.setAdapter(settingAdapter);
    }

    public void update() {
        optionAdapter.notifyDataSetChanged();
        settingAdapter.notifyDataSetChanged();
        groupList.smoothScrollToPosition(optionIndex);
        itemList.smoothScrollToPosition(settingIndex);
    }

    public boolean onKey(int keyCode) {
        int count = menu.get(optionIndex).items.size();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mode == 1) {
                    selectGroup((optionIndex - 1 + menu.size()) % menu.size());
                } else {
                    settingIndex = (settingIndex - 1 + count) % count;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mode == 1) {
                    selectGroup((optionIndex + 1) % menu.size());
                } else {
                    settingIndex = (settingIndex + 1) % count;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mode = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (count > 0) {
                    mode = 0;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mode == 0) {
                    choose(settingIndex);
                } else if (count > 0) {
                    mode = 0;
                }
                break;
            default:
                return false;
        }
        update();
        onListStateChanged();
        return true;
    }

    // 选中当前组的第 position 项
    public void choose(int position) {
        MenuGroup group = menu.get(optionIndex);
        String item = group.items.get(position);
        MySettings settings = MySettings.get();
        switch (group.title) {
            case "线路选择":
                activity.setPlayerIndex(position);
                break;
            case "画面比例":
                settings.setScreenScale(position);
                applyScale();
                break;
            case "解码方式":
                if (position != settings.getMediaCodec()) {
                    settings.setMediaCodec(position);
                    activity.refreshChannel();
                }
                break;
            case "超时换源":
                settings.setTimeOut(position);
                break;
            case "频道管理":
                // 下次载入列表时生效
                settings.setCategoryHide(item, !settings.isCategoryHide(item));
                break;
            case "列表风格":
                settings.setChannelListStyle(position);
                break;
            case "省份选择":
                settings.setProvince(item);
                break;
            case "显示设置":
                if (position < DISPLAY_KEYS.length) {
                    settings.toggle(DISPLAY_KEYS[position]);
                } else if (position == DISPLAY_KEYS.length) {
                    popup.dismiss();
                    showInputDialog(item, 3);
                } else {
                    popup.dismiss();
                    new AlertDialog.Builder(activity).setTitle(item)
                            .setItems(ADDRESS_NAMES, (dialog, which) -> showInputDialog(ADDRESS_NAMES[which], which)).show();
                }
                break;
            case "偏好设置":
                settings.toggle(PREFERENCE_KEYS[position]);
                break;
            default:
                // 标题未知的那组（Bootstrap.pendingUrls）
                settings.setSelectedName(names.get(position));
                break;
        }
        settingAdapter.notifyDataSetChanged();
    }

    // 地址对话框：0 频道地址，1 设置地址，2 UA，3 启动图片
    public void showInputDialog(String title, int which) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input, null);
        EditText input = view.findViewById(R.id.input_text);
        MySettings settings = MySettings.get();
        DialogInterface.OnClickListener listener;
        if (which == 0) {
            input.setText(settings.getChannelUrl());
            listener = new ChannelUrlClickListener(activity, input);
        } else if (which == 1) {
            input.setText(settings.getSettingUrl());
            listener = new SettingClickListener(activity, input);
        } else if (which == 2) {
            input.setText(settings.getUserAgent());
            listener = new UserAgentClickListener(activity, input);
        } else {
            input.setText(settings.getSplashPng());
            listener = new SplashPathClickListener(activity, input);
        }
        new AlertDialog.Builder(activity).setTitle(title).setView(view)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, CancelClickListener.instance).show();
    }

    // 画面比例：0 默认，1 16:9，2 4:3，3 全屏拉伸
    public void applyScale() {
        int scale = MySettings.get().getScreenScale();
        int width = scale == 2 ? ScreenMetrics.screenSize.y * 4 / 3 : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = scale == 1 ? ScreenMetrics.screenSize.x * 9 / 16 : ViewGroup.LayoutParams.MATCH_PARENT;
        activity.ijkVideoView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        activity.videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    public void onListStateChanged() {
        handler.removeCallbacks(hideTask);
        if (autoHide) {
            handler.postDelayed(hideTask, 10000L);
        }
    }

    public void onPopupDismissed() {
        handler.removeCallbacks(hideTask);
        autoHide = true;
        activity.onMenuDismissed();
    }
}

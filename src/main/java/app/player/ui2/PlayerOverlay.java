package app.player.ui2;

import com.player.activity.PlayerActivity;

import java.util.ArrayList;

// 设置菜单：左边分组标题，右边所选分组的选项
public class PlayerOverlay {
    public static int mode;
    public static int optionIndex;
    public static int settingIndex;
    public static ArrayList<String> names = new ArrayList<>();
    public boolean autoHide = true;
    public final PlayerActivity activity;

    public PlayerOverlay(PlayerActivity activity) {
        this.activity = activity;
    }

    public void show() {
    }

    public void onListStateChanged() {
    }

    public void onPopupDismissed() {
    }
}

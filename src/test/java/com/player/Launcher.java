package com.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.player.activity.PlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

// 启动器（不是测试）：像 Android 一样启动应用（Robolectric 作宿主），从标准输入一行一条地读命令
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = Session.Tasks.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        ActivityController<PlayerActivity> controller;

        @Test
        public void run() throws Exception {
            // 设备总有存储：没有 -Dstorage 时挂一个新的临时目录
            String storage = System.getProperty("storage");
            if (storage == null) {
                storage = Files.createTempDirectory("storage").toString();
            }
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage));
            TestSupport.mountStorage(RuntimeEnvironment.getApplication(), new File(storage));
            // 用户允许了悬浮窗
            ShadowSettings.setCanDrawOverlays(true);
            // 电视盒子没有触摸模式，按键才能落到弹出窗口的焦点上
            ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
            controller = Robolectric.buildActivity(PlayerActivity.class).setup();
            // 正在运行的任务里有本应用的任务
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.id = controller.get().getTaskId();
            task.baseActivity = controller.get().getComponentName();
            shadowOf(controller.get().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
            pass(1000);
            print("start");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    try {
                        run(line.trim().split(" ", 2));
                    } catch (Exception e) {
                        System.out.println("error: " + e);
                    }
                    // 应用把任务移到前台：界面回来
                    if (Tasks.movedToFront) {
                        Tasks.movedToFront = false;
                        controller.restart().resume();
                        pass(300);
                    }
                    // 界面结束：像 Android 一样走完暂停、停止、销毁
                    if (controller.get().isFinishing()) {
                        controller.pause().stop().destroy();
                        System.out.println("> " + line.trim());
                        System.out.println("finished");
                        return;
                    }
                    print(line.trim());
                }
            }
        }

        void run(String[] command) throws Exception {
            String name = command[0];
            String rest = command.length > 1 ? command[1] : "";
            String[] n = rest.split(" ");
            View front = front();
            if (name.equals("HOME")) {
                controller.userLeaving().pause().stop();
            } else if (name.equals("open")) {
                controller.restart().resume();
            } else if (name.equals("wait")) {
                pass(Long.parseLong(rest));
            } else if (name.equals("tap")) {
                touch(front, n, 0);
            } else if (name.equals("longpress")) {
                touch(front, n, 800);
            } else if (name.equals("swipe")) {
                touch(front, n, 0);
            } else if (name.equals("text")) {
                View focused = front.findFocus();
                EditText field = focused instanceof EditText ? (EditText) focused : find(front, EditText.class);
                field.append(rest);
            } else if (name.equals("shot")) {
                Bitmap bitmap = Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888);
                front.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(rest)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
                boolean handled = front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                // 没人处理的方向键按 Android 的做法移动焦点
                int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                        : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
                View focused = front.findFocus();
                View next = handled || direction == 0 || focused == null ? null : focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
            pass(300);
        }

        // 点击、长按（按住 holdMs）或滑动（四个坐标）
        void touch(View front, String[] n, long holdMs) {
            int[] origin = new int[2];
            front.getLocationOnScreen(origin);
            float x1 = Float.parseFloat(n[0]) - origin[0];
            float y1 = Float.parseFloat(n[1]) - origin[1];
            float x2 = n.length > 3 ? Float.parseFloat(n[2]) - origin[0] : x1;
            float y2 = n.length > 3 ? Float.parseFloat(n[3]) - origin[1] : y1;
            long down = SystemClock.uptimeMillis();
            front.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
            ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
            for (int i = 1; i <= 10 && n.length > 3; i++) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                front.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
            }
            front.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
        }

        // 让时间过去：主线程的时钟和后台工作
        void pass(long ms) throws InterruptedException {
            for (long t = 0; t < ms; t += 50) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
        }

        // 最前面的窗口：最新显示的对话框、弹出窗口或悬浮小窗，否则是界面本身
        View front() {
            List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
            for (int i = views.size() - 1; i >= 0; i--) {
                if (views.get(i).isShown()) {
                    return views.get(i);
                }
            }
            return controller.get().getWindow().getDecorView();
        }

        void print(String command) {
            System.out.println("> " + command);
            List<TextView> texts = new ArrayList<>();
            collect(front(), texts);
            int highlight = RuntimeEnvironment.getApplication().getColor(0x7f05006b);
            Drawable.ConstantState focus = RuntimeEnvironment.getApplication().getDrawable(0x7f070063).getConstantState();
            texts.sort((a, b) -> {
                int[] p = new int[2];
                int[] q = new int[2];
                a.getLocationOnScreen(p);
                b.getLocationOnScreen(q);
                return p[1] != q[1] ? Integer.compare(p[1], q[1]) : Integer.compare(p[0], q[0]);
            });
            for (TextView text : texts) {
                boolean marked = text.isFocused() || text.isSelected() || text.getCurrentTextColor() == highlight
                        || rowMarked(text, focus);
                System.out.println((marked ? "  * " : "    ") + text.getText());
            }
            System.out.println("playing: " + controller.get().playingUrl);
            if (controller.get().floating) {
                System.out.println("floating: " + controller.get().floatingPlayer.path);
            }
            System.out.flush();
        }

        // 设备的任务管理：记下应用把任务移到前台
        @Implements(ActivityManager.class)
        public static class Tasks extends ShadowActivityManager {
            static boolean movedToFront;

            @Implementation
            protected void moveTaskToFront(int taskId, int flags) {
                movedToFront = true;
            }
        }

        // 列表里所在的行有焦点、被选中，或用焦点背景标出
        static boolean rowMarked(View view, Drawable.ConstantState focus) {
            while (view.getParent() instanceof View) {
                View parent = (View) view.getParent();
                if (parent instanceof androidx.recyclerview.widget.RecyclerView || parent instanceof AdapterView) {
                    return view.isFocused() || view.isSelected()
                            || (view.getBackground() != null && view.getBackground().getConstantState() == focus);
                }
                view = parent;
            }
            return false;
        }

        static void collect(View view, List<TextView> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add((TextView) view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }

        static <T> T find(View view, Class<T> type) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = find(((ViewGroup) view).getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}

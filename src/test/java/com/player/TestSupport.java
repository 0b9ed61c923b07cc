package com.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import app.channel.CategoryList;

import com.player.activity.PlayerActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import setting.MySettings;

// 测试共用：回环服务器、挂载存储、启动播放界面
public final class TestSupport {
    private TestSupport() {
    }

    // 在回环地址上按路径返回固定内容，返回服务器地址 http://127.0.0.1:port
    public static String serve(String path, String body) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(path, exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 把 dir 作为设备的存储卷挂上
    public static void mountStorage(Context context, File dir) {
        ShadowEnvironment.setExternalStorageState("mounted");
        StorageManager storage = context.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("volume", dir, "storage", UserHandle.SYSTEM, "mounted").build());
    }

    // 一边跑主线程的消息，一边等后台工作
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    // 清掉上一个测试留下的静态状态
    public static void reset() {
        CategoryList.categoryIndex = 0;
        CategoryList.channelIndex = 0;
        CategoryList.lineIndex = 0;
        CategoryList.hidden = false;
        CategoryList.updated = false;
        CategoryList.dirty = false;
        PlayerActivity.channelList = null;
        PlayerActivity.statusUpdater = null;
    }

    // 用回环服务器上的播放列表启动播放界面，等到开始播放
    public static ActivityController<PlayerActivity> start(String playlist) {
        reset();
        MySettings.get().saveChannelUrl(serve("/list.txt", playlist) + "/list.txt");
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        waitFor(() -> controller.get().playingUrl != null);
        return controller;
    }
}

/*
 * The constructor and both callbacks have empty bodies, so connect and disconnect events are
 * ignored.
 */
package app.player.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.player.activity.PlayerActivity;

public class PlayerServiceConnection implements ServiceConnection {
    public PlayerServiceConnection(PlayerActivity activity) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

// Stand-in for the ForceTV P2P engine (native library, not available here): start(port) only
// records that the engine was started and on which local port. It fetches nothing.
package com.anymediacloud.iptv.standard;

public class ForceTV {
    public static int port;
    public static boolean started;

    public int start(int port) {
        ForceTV.port = port;
        ForceTV.started = true;
        return 0;
    }
}

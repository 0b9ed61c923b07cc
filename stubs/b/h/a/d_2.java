// Stand-in for an androidx Fragment (obfuscated b.h.a.d_2): only its startActivityForResult is
// called (DismissClickListener.startActivityForResult2). It forwards to the hosting Activity if
// one was given, else does nothing.
package b.h.a;

import android.app.Activity;
import android.content.Intent;

public class d_2 {
    private final Activity host;

    public d_2() {
        this(null);
    }

    public d_2(Activity host) {
        this.host = host;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (host != null) {
            host.startActivityForResult(intent, requestCode);
        }
    }
}

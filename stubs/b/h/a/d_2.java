// Stand-in for an androidx Fragment (obfuscated b.h.a.d_2): only its startActivityForResult is
// called (DismissClickListener.startActivityForResult2 casts to it); nothing creates one, so it starts nothing.
package b.h.a;

import android.content.Intent;

public class d_2 {
    public void startActivityForResult(Intent intent, int requestCode) {
    }
}

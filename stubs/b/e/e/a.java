// Stand-in for androidx ContextCompat (obfuscated b.e.e.a): a = colour of a resource id,
// c = drawable of a resource id, both straight from the Context.
package b.e.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class a {
    private a() {
    }

    public static int a(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}

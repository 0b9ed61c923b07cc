// Stand-in for androidx AppCompatActivity (obfuscated b.b.k.h): the app only needs an Activity
// (Channel.findViewById2 casts to it and calls findViewById).
package b.b.k;

public class h extends android.app.Activity {
}

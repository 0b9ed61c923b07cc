/*
 * Builds the grouped menu model as a list of MenuGroup entries, most with fixed titles and items
 * produced by decodeString, plus groups filled from CategoryList.categoryNames and
 * Bootstrap.pendingUrls. A single shared instance is created lazily by refresh, which then
 * replaces only the first group's items with the supplied names. The constructor runs only once,
 * so category names and pending URLs are read only at that first refresh, and later changes to
 * them do not reach the cached instance.
 */
package app.player.ui2;

import app.channel.CategoryList;
import app.crash.Bootstrap;

import java.util.ArrayList;
import java.util.List;

public class MenuList extends ArrayList<MenuGroup> {

    /**
     * Shared instance, null until the first refresh call. Once it is set, refresh never rebuilds
     * it, so callers get the same object every time.
     */
    public static MenuList instance;

    /**
     * XORs each char with one of three int keys, chosen by the index mod 4, and
     * bitwise-complements every fourth char. The cast to char keeps only the low 16 bits, so only
     * those bits of each key take effect.
     */
    private static String decodeString(String s) {
        StringBuilder buffer = new StringBuilder();
        char[] values = s.toCharArray();
        for (int i = 0; i < values.length; i++) {
            switch (i % 4) {
                case 0:
                    buffer.append((char) ((int) values[i] ^ 0x232ef909));
                    break;
                case 1:
                    buffer.append((char) ((int) values[i] ^ 0x16f736de));
                    break;
                case 2:
                    buffer.append((char) ((int) values[i] ^ 0x90505325));
                    break;
                default:
                    buffer.append((char) (~values[i]));
                    break;
            }
        }
        return buffer.toString();
    }

    /**
     * Each decoded text is interned, so equal titles and items share one String instance. The
     * first group gets a title but no items here; refresh fills it.
     */
    public MenuList() {
        MenuGroup g0 = new MenuGroup();
        g0.title = decodeString("\u87B6\uBB31\uC32C\u9D16").intern(); MenuGroup g1 = new MenuGroup();
        g1.title = decodeString("\u8C32\uA1BC\u38F1\uB074").intern();
        g1.items.add(decodeString("\u67D1\uBD7A\u38F1\uB074").intern());
        g1.items.add(decodeString("\uF938\u36E8\u531F\uFFC6").intern());
        g1.items.add(decodeString("\uF93D\u36E4\u5316").intern());
        g1.items.add(decodeString("\uA861\u6A91\u31EC\uB0C7").intern());

        MenuGroup g2 = new MenuGroup();
        g2.title = decodeString("\u70EA\u4EDF\u369C\uA0F0").intern();
        g2.items.add(decodeString("\u9F73\uB623\uDAC6\u87FE").intern());
        g2.items.add(decodeString("\u8165\u7828\uDAC6\u87FE").intern());
        g2.items.add(decodeString("\u85F2\u4801\uDAC6\u87FE").intern());
        g2.items.add(decodeString("\u7666\u7828\uDAC6\u87FE").intern());
        g2.items.add(decodeString("\uA875\u6D67\uDAC6\u87FE").intern());

        MenuGroup g7 = new MenuGroup();
        g7.title = decodeString("\u748C\u5328\u3047\u916F").intern();
        g7.items.add(decodeString("\uF938\u36EE\u2AF7").intern());
        g7.items.add(decodeString("\uF938\u36EB\u2AF7").intern());
        g7.items.add(decodeString("\uF93B\u36EE\u2AF7").intern());
        g7.items.add(decodeString("\uF93A\u36EE\u2AF7").intern());
        g7.items.add(decodeString("\uF93D\u36EB\u2AF7").intern());
        g7.items.add(decodeString("\uF93F\u36EE\u2AF7").intern());

        MenuGroup g8 = new MenuGroup();
        g8.title = decodeString("\u6198\uA68D\u2884\u8BF9").intern();
        // Copies the names as they are now, and the group keeps these copies even if the category
        // list changes later.
        for (int i = 0; i < CategoryList.categoryNames.size(); i++) {
            g8.items.add(CategoryList.categoryNames.get(i));
        }

        MenuGroup g3 = new MenuGroup();
        g3.title = decodeString("\uAB1E\uBEB6\uCBEB\u97C3").intern();
        g3.items.add(decodeString("\u67D1\uBD7A\uCBEB\u97C3").intern());
        g3.items.add(decodeString("\u87C6\u67A6\uCBEB\u97C3").intern());
        g3.items.add(decodeString("\u8289\u4878\uCBEB\u97C3").intern());
        g3.items.add(decodeString("\uAA68\u4499\uCBEB\u97C3").intern());
        g3.items.add(decodeString("\u842E\u670F\uCBEB\u97C3").intern());

        MenuGroup g4 = new MenuGroup();
        g4.title = decodeString("\u8E08\u7823\uC32C\u9D16").intern();
        g4.items.add(decodeString("\uAA1E\u7872").intern());
        g4.items.add(decodeString("\uB703\u5BA9").intern());
        g4.items.add(decodeString("\uA776\u78C2").intern());

        MenuGroup g5 = new MenuGroup();
        g5.title = decodeString("\u9F37\u4FE4\uD89B\u8091").intern();
        g5.items.add(decodeString("\u9F37\u4FE4\u36D3\u6A0B").intern());
        g5.items.add(decodeString("\u9F37\u4FE4\u2C74\u6FE0").intern());
        g5.items.add(decodeString("\u9BAD\u41E2\u3904\uA0F0").intern());
        g5.items.add(decodeString("\u7B8B\u4030\uCBA1\uABB5").intern());
        g5.items.add(decodeString("\u6F99\uB311\uCBB4\u6FAC\uAAFE").intern());
        g5.items.add(decodeString("\u8289\u5BDF\u0132\u7797").intern());
        g5.items.add(decodeString("\u9F37\u4FE4\uD1A7\u8911\uAA5C").intern());
        g5.items.add(decodeString("\uAD26\u6476\u05DB\u8DB8").intern());
        g5.items.add(decodeString("\uAE39\u619E\uD89B\u8091").intern());

        MenuGroup g6 = new MenuGroup();
        g6.title = decodeString("\uA946\u6FA3\uD89B\u8091").intern();
        g6.items.add(decodeString("\uA6E2\uA6C1\uC325\uAE05").intern());
        g6.items.add(decodeString("\uF959\u36EC\u5375\uAD5F\u6916").intern());
        g6.items.add(decodeString("\u8658\uAEAB\uD2CF\uA465\uB740").intern());
        g6.items.add(decodeString("\u72B9\u6918\u3788\u9AC1\u76D2\u6878").intern());
        g6.items.add(decodeString("\u72B9\u6918\u2D9A\u7210").intern());
        g6.items.add(decodeString("\u74E1\u64D8\u2F5E\u9C9D\uAAF9").intern());
        g6.items.add(decodeString("\uAAC4\u62CF\u3047\uAC0F").intern());
        g6.items.add(decodeString("\uA609\u51E4\uD2CF\uABD0").intern());
        g6.items.add(decodeString("\uAFD7\u41D5\uDCFE\uA159\u9E68").intern());

        // Groups are added in a fixed order, with the optional category and pending-URL groups
        // inserted after the fourth. Each optional group that is present shifts the index of the
        // last four groups by one. Index 0 always stays the first group, which refresh relies on.
        this.add(g0);
        this.add(g1);
        this.add(g2);
        this.add(g7);
        // The category group is added only when there is at least one name, so no empty category
        // group appears.
        if (CategoryList.categoryNames.size() > 0) {
            this.add(g8);
        }
        // Likewise, the pending-URL group is built and added only when URLs are waiting, and it
        // takes all of them at once.
        if (Bootstrap.pendingUrls.size() > 0) {
            MenuGroup g9 = new MenuGroup();
            g9.title = decodeString("").intern();
            g9.items.addAll(Bootstrap.pendingUrls);
            this.add(g9);
        }
        this.add(g3);
        this.add(g4);
        this.add(g5);
        this.add(g6);
    }

    /**
     * Creates the shared instance on first use, then rewrites group 0's items from names in order,
     * so that group's item count always equals names.size(). A null list or a null element throws.
     * Example: names A, empty, C gives items A, the placeholder prefix followed by 2, and C.
     */
    public static MenuList refresh(List<String> names) {
        if (instance == null) {
            instance = new MenuList();
        }

        // Clears before refilling so that repeated refresh calls replace the previous names
        // instead of appending to them.
        instance.get(0).items.clear();
        // unnamed entries get a numbered placeholder
        for (int l = 0; l < names.size(); l++) {
            if (names.get(l).isEmpty()) {
                // The number is the 1-based position l + 1, so an unnamed entry at index 0 gets
                // the prefix followed by 1.
                instance.get(0).items.add(new StringBuilder().append(decodeString("\u87B6\uBB31").intern()).append(l + 1).toString());
            } else {
                instance.get(0).items.add(names.get(l));
            }
        }

        return instance;
    }
}

package app.player.ui2;

import app.channel.CategoryList;
import app.crash.Bootstrap;

import java.util.ArrayList;
import java.util.List;

public class MenuList extends ArrayList<MenuGroup> {

    public static MenuList instance;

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

    public MenuList() {
        MenuGroup g0 = new MenuGroup();
        g0.title = decodeString("").intern(); MenuGroup g1 = new MenuGroup();
        g1.title = decodeString("").intern();
        g1.items.add(decodeString("").intern());
        g1.items.add(decodeString("").intern());
        g1.items.add(decodeString("").intern());
        g1.items.add(decodeString("").intern());

        MenuGroup g2 = new MenuGroup();
        g2.title = decodeString("").intern();
        g2.items.add(decodeString("").intern());
        g2.items.add(decodeString("").intern());
        g2.items.add(decodeString("").intern());
        g2.items.add(decodeString("").intern());
        g2.items.add(decodeString("").intern());

        MenuGroup g7 = new MenuGroup();
        g7.title = decodeString("").intern();
        g7.items.add(decodeString("").intern());
        g7.items.add(decodeString("").intern());
        g7.items.add(decodeString("").intern());
        g7.items.add(decodeString("").intern());
        g7.items.add(decodeString("").intern());
        g7.items.add(decodeString("").intern());

        MenuGroup g8 = new MenuGroup();
        g8.title = decodeString("").intern();
        for (int i = 0; i < CategoryList.categoryNames.size(); i++) {
            g8.items.add(CategoryList.categoryNames.get(i));
        }

        MenuGroup g3 = new MenuGroup();
        g3.title = decodeString("").intern();
        g3.items.add(decodeString("").intern());
        g3.items.add(decodeString("").intern());
        g3.items.add(decodeString("").intern());
        g3.items.add(decodeString("").intern());
        g3.items.add(decodeString("").intern());

        MenuGroup g4 = new MenuGroup();
        g4.title = decodeString("").intern();
        g4.items.add(decodeString("").intern());
        g4.items.add(decodeString("").intern());
        g4.items.add(decodeString("").intern());

        MenuGroup g5 = new MenuGroup();
        g5.title = decodeString("").intern();
        g5.items.add(decodeString("").intern());
        g5.items.add(decodeString("").intern());
        g5.items.add(decodeString("").intern());
        g5.items.add(decodeString("").intern());
        g5.items.add(decodeString("").intern());
        g5.items.add(decodeString("").intern());
        g5.items.add(decodeString("").intern());
        g5.items.add(decodeString("").intern());
        g5.items.add(decodeString("").intern());

        MenuGroup g6 = new MenuGroup();
        g6.title = decodeString("").intern();
        g6.items.add(decodeString("").intern());
        g6.items.add(decodeString("").intern());
        g6.items.add(decodeString("").intern());
        g6.items.add(decodeString("").intern());
        g6.items.add(decodeString("").intern());
        g6.items.add(decodeString("").intern());
        g6.items.add(decodeString("").intern());
        g6.items.add(decodeString("").intern());
        g6.items.add(decodeString("").intern());

        this.add(g0);
        this.add(g1);
        this.add(g2);
        this.add(g7);
        if (CategoryList.categoryNames.size() > 0) {
            this.add(g8);
        }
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

    public static MenuList refresh(List<String> names) {
        if (instance == null) {
            instance = new MenuList();
        }

        instance.get(0).items.clear();
        // unnamed entries get a numbered placeholder
        for (int l = 0; l < names.size(); l++) {
            if (names.get(l).isEmpty()) {
                instance.get(0).items.add(new StringBuilder().append(decodeString("").intern()).append(l + 1).toString());
            } else {
                instance.get(0).items.add(names.get(l));
            }
        }

        return instance;
    }
}

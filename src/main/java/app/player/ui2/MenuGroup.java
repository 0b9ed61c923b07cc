/*
 * Plain mutable holder pairing a group title with its ordered item strings, starting empty.
 */
package app.player.ui2;

import java.util.ArrayList;

public class MenuGroup {
    public String title;

    public ArrayList<String> items = new ArrayList<>();
}

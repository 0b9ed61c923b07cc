/*
 * Derives UI sizes from the default display: building one with an activity fills the static fields
 * the panels read, and those stay 0 until then. For a 1920x1080 screen, baseTextSize is 1920/45 =
 * 42 and rowHeight is 108. sectionHeight, gridHeight and tallHeight are each 120.
 */
package app.player.ui2;

public class ScreenMetrics {
    public static int gridHeight;
    public static int rowHeight;
    public static int baseTextSize;
    public static int tallHeight;
    public static android.graphics.Point screenSize;
    public static int sectionHeight;
    public static int divisorD;
    public static int divisorF;

    static {
        ScreenMetrics.screenSize = new android.graphics.Point();
        ScreenMetrics.divisorD = 9;
        ScreenMetrics.divisorF = 9;
    }

    public ScreenMetrics(android.app.Activity activity) {
        super();
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        android.graphics.Point screenSize = ScreenMetrics.screenSize;
        display.getSize(screenSize);
        int width = ScreenMetrics.screenSize.x / 45;
        ScreenMetrics.baseTextSize = width;
        ScreenMetrics.sectionHeight = ScreenMetrics.screenSize.y / ScreenMetrics.divisorD;
        ScreenMetrics.rowHeight = ScreenMetrics.screenSize.y / 10;
        ScreenMetrics.gridHeight = ScreenMetrics.screenSize.y / ScreenMetrics.divisorF;
        ScreenMetrics.tallHeight = ScreenMetrics.screenSize.y / 9;
    }
}

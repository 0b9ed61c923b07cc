/*
 * Plain holder for one program slot: start and end strings plus a title.
 */
package app.channel;

public class ProgramSlot {
    public String start;
    public String end;
    public String title;

    public ProgramSlot(String start, String end, String title) {
        this.start = start;
        this.end = end;
        this.title = title;
    }
}

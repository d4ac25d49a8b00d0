/*
 * Holds an entry's title together with its position index and a total count, all set in the
 * constructor; getters exist only for index and title.
 */
package data.model;

public class ReserveEntry {
    public String title;
    public int index;
    public int total;

    public ReserveEntry(String title,int index,int total) {
        this.title = title;
        this.index=index;
        this.total=total;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}

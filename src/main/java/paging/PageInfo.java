/*
 * Holds the paging position that the code asking for pages shares with the code handling their
 * results.
 */
package paging;

/**
 * The page a list asks for next. reset goes back to the first page; refreshing tells the page's
 * result to replace the list rather than extend it.
 */
public class PageInfo {
    /**
     * Pages count from 1.
     */
    public static final int FIRST_PAGE = 1;

    public int page = FIRST_PAGE;
    public boolean refreshing;

    public void reset(boolean refreshing) {
        page = FIRST_PAGE;
        this.refreshing = refreshing;
    }
}

package letterbar;

/** SideBar's letter listener; the view keeps and calls none, so it has no members. */
public interface OnTouchLetterChangeListener {
}

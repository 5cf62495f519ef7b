package navigation;

/** BottomNavigationView's listener; the view keeps and calls none, so it has no members. */
public interface NavigationViewListener {
}

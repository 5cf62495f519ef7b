package screen;

public interface ScreenConfigProvider {
   ItemEventListener getScreenConfig();
}

/*
 * Lets an object supply a screen's ScreenConfig on request.
 */
package screen;

public interface ScreenConfigProvider {
   ScreenConfig getScreenConfig();
}

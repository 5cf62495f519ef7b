/*
 * A plain holder whose fields stay null until filled; how background is read depends on its
 * DimmedLayerStyle type.
 */
package screen;

import style.DimmedLayerStyle;

import windowconfig.ActivityAction;

/**
 * A screen's configuration: how its content is set, its window background and its screen options.
 */
public class ScreenConfig {
   public ActivityAction rootAction;
   public ScreenOptions screenOptions;
   public DimmedLayerStyle background;
}

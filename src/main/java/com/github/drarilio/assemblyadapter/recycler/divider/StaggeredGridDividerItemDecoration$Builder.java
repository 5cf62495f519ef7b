/*
 * Takes a Context at construction but neither stores nor uses it.
 */
package com.github.drarilio.assemblyadapter.recycler.divider;

import android.content.Context;

public final class StaggeredGridDividerItemDecoration$Builder {
   public StaggeredGridDividerItemDecoration$Builder(Context context) {
   }
}

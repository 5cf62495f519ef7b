/*
 * Holds the Context given at construction in a public final field, and does nothing else.
 */
package com.github.drarilio.assemblyadapter.recycler.divider;

import android.content.Context;

public final class LinearDividerItemDecoration$Builder {
   public final Context context;

   public LinearDividerItemDecoration$Builder(Context context) {
      this.context = context;
   }
}

package com.ellelin.accompany.user.ui.pet

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

/** The home-screen provider for @xml/desktop_pet_widget_info; the layout follows the widget's size. */
class DesktopPetWidgetProvider : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    appWidgetIds.forEach { DesktopPetWidgetManager.updateAppWidget(context, appWidgetManager, it) }
  }

  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle?) {
    DesktopPetWidgetManager.updateAppWidget(context, appWidgetManager, appWidgetId)
  }
}

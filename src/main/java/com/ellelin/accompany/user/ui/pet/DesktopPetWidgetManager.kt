/*
 * Stores the widget JSON in shared preferences and redraws each placed widget from it.
 * updateAppWidget picks a small or large layout by width and posts the text at once. It then
 * queues the avatar download on one background thread and posts the avatar later only if no newer
 * redraw of that widget has started, which latestViews tracks.
 */
package com.ellelin.accompany.user.ui.pet

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.util.Log
import android.widget.RemoteViews

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.ellelin.accompany.MainActivity
import com.ellelin.accompany.R

import java.io.ByteArrayOutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import org.json.JSONObject

object DesktopPetWidgetManager {
  private const val TAG = "DesktopPetWidget"
  private const val PREFS = "desktop_pet_widget_prefs"
  private const val KEY_DATA = "widget_data"

  /**
   * One thread, so avatar downloads and decodes run one at a time in the order queued.
   */
  private val executor = Executors.newSingleThreadExecutor()

  /** Each widget's latest views: an avatar fetched for older views is not pushed over newer ones. */
  private val latestViews = ConcurrentHashMap<Int, RemoteViews>()

  /** The hourly refresh that UserComponent schedules: redraws every placed widget from the saved data. */
  class WidgetUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    // Reports success even when some widgets fail, since updateAll logs and skips each failure.
    override fun doWork(): Result {
      updateAll(applicationContext)
      return Result.success()
    }
  }

  /**
   * Replaces the whole saved payload; nothing is merged here.
   */
  fun saveData(context: Context, payload: JSONObject) {
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
      .edit()
      .putString(KEY_DATA, payload.toString())
      .apply()
  }

  fun updateAll(context: Context) {
    val manager = AppWidgetManager.getInstance(context)
    val ids = manager.getAppWidgetIds(ComponentName(context, DesktopPetWidgetProvider::class.java))
    // A failure on one widget is logged and the rest still update.
    ids?.forEach { appWidgetId ->
      try {
        updateAppWidget(context, manager, appWidgetId)
      } catch (t: Throwable) {
        Log.e(TAG, "update widget failed, appWidgetId=$appWidgetId", t)
      }
    }
  }

  fun updateAppWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int) {
    val isSmall = isSmallWidget(manager, appWidgetId)
    val layoutId = if (isSmall) R.layout.desktop_pet_widget_small else R.layout.desktop_pet_widget
    val views = RemoteViews(context.packageName, layoutId)
    // Recorded before anything is posted, so a download still running for an earlier call sees
    // that it is stale.
    latestViews[appWidgetId] = views

    val root = loadData(context)
    val ai = root?.optJSONObject("ai")
    // Name falls from top-level name to ai name to a fixed default, and speech from message to
    // desc to a fixed text; blank counts as missing.
    val fallbackName = root?.optString("name")?.takeIf { it.isNotBlank() }
      ?: ai?.optString("name")?.takeIf { it.isNotBlank() }
      ?: "梦拟番茄"
    val fallbackMessage = root?.optString("message")?.takeIf { it.isNotBlank() }
      ?: root?.optString("desc")?.takeIf { it.isNotBlank() }
      ?: "开始自律，放下手机吧"
    val month = formatDate()
    val avatar = root?.optString("avatar")?.takeIf { it.isNotBlank() }
      ?: ai?.optString("avatar")?.takeIf { it.isNotBlank() }

    views.setTextViewText(R.id.tv_name, fallbackName)
    views.setTextViewText(R.id.tv_speech, fallbackMessage)
    if (!isSmall) {
      views.setTextViewText(R.id.tv_date, month)
    }

    views.setOnClickPendingIntent(R.id.rl_root, buildLaunchIntent(context))
    manager.updateAppWidget(appWidgetId, views)

    if (!avatar.isNullOrEmpty()) {
      executor.execute {
        val bitmap = fetchBitmap(avatar) ?: return@execute
        // The small avatar's radius is half its size, so it is a circle; at density 2.0 it is 92
        // px with radius 46 px.
        val avatarSize = if (isSmall) 46f else 130f
        val avatarRadius = if (isSmall) 23f else 16f
        val avatarBitmap = roundedSquareBitmap(
          bitmap,
          dp(context, avatarSize).toInt().coerceAtLeast(1),
          dp(context, avatarRadius)
        )
        // Identity check: a later updateAppWidget call put a new object in the map, so this bitmap
        // is dropped.
        if (latestViews[appWidgetId] !== views) return@execute
        views.setImageViewBitmap(R.id.iv_avatar, avatarBitmap)
        manager.updateAppWidget(appWidgetId, views)
      }
    }
  }

  /**
   * Returns null for missing or unparsable data, and the caller then uses defaults.
   */
  private fun loadData(context: Context): JSONObject? {
    val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    val raw = prefs.getString(KEY_DATA, null)
    if (raw.isNullOrEmpty()) return null
    return try {
      JSONObject(raw)
    } catch (t: Throwable) {
      Log.e(TAG, "parse widget data failed", t)
      null
    }
  }

  private fun isSmallWidget(appWidgetManager: AppWidgetManager, appWidgetId: Int): Boolean {
    val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
    val minWidth = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0) ?: 0
    // Minimum width is in dp, and 0, when the host gives none, counts as large; e.g. 180 is small
    // and 250 is large.
    return minWidth in 1..220
  }

  private fun formatDate(): String {
    return try {
      // English month abbreviation and two-digit day; any failure gives an empty string.
      val formatter = SimpleDateFormat("MMM dd", Locale.US)
      formatter.format(Date())
    } catch (_: Throwable) {
      ""
    }
  }

  private fun fetchBitmap(url: String): Bitmap? {
    return try {
      val uri = Uri.parse(url)
      // The whole response is read into memory before decoding.
      val stream = URL(uri.toString()).openStream()
      stream.use { input ->
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(8 * 1024)
        while (true) {
          val read = input.read(buffer)
          if (read <= 0) break
          output.write(buffer, 0, read)
        }
        val bytes = output.toByteArray()
        if (bytes.isEmpty()) return null
        val options = BitmapFactory.Options().apply {
          inJustDecodeBounds = true
        }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        var sampleSize = 1
        val max = maxOf(options.outWidth, options.outHeight)
        // Doubles the sample size until the longest side fits 256 px, e.g. 1000 px goes 1000, 500,
        // 250, giving 4. A failed size read leaves -1, so the size stays 1.
        while (max / sampleSize > 256) {
          sampleSize *= 2
        }
        BitmapFactory.decodeByteArray(
          bytes,
          0,
          bytes.size,
          BitmapFactory.Options().apply {
            inSampleSize = sampleSize.coerceAtLeast(1)
            inPreferredConfig = Bitmap.Config.RGB_565
          }
        )
      }
    } catch (_: Throwable) {
      null
    }
  }

  private fun roundedSquareBitmap(source: Bitmap, sizePx: Int, cornerRadiusPx: Float): Bitmap {
    val output = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    val size = sizePx.toFloat()
    // Center-crop: the larger ratio makes the shorter side fill the square, e.g. 200x100 into 92
    // px scales by 0.92 and shifts x by -46.
    val scale = maxOf(size / source.width, size / source.height)
    val dx = (size - source.width * scale) / 2f
    val dy = (size - source.height * scale) / 2f
    val matrix = Matrix().apply {
      setScale(scale, scale)
      postTranslate(dx, dy)
    }
    shader.setLocalMatrix(matrix)
    paint.shader = shader
    val rect = RectF(0f, 0f, size, size)
    // Pixels outside the rounded rect stay transparent in the ARGB_8888 output.
    canvas.drawRoundRect(rect, cornerRadiusPx, cornerRadiusPx, paint)
    return output
  }

  private fun dp(context: Context, value: Float): Float {
    return value * context.resources.displayMetrics.density
  }

  private fun buildLaunchIntent(context: Context): PendingIntent {
    val intent = Intent(context, MainActivity::class.java).apply {
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
    // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent;
    // FLAG_IMMUTABLE supplies the mutability flag that Android 12 and later require.
    return PendingIntent.getActivity(
      context,
      0,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }
}

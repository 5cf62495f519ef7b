/*
 * Shows short toasts without a caller-supplied context by looking the Context up in Koin's global
 * container. Koin must therefore have been started before any call.
 */
package toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import kotlin.jvm.JvmClassMappingKt;

import org.koin.core.context.GlobalContext;

/**
 * Short toasts on the application context that Koin was started with.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(int resId) {
        Context context = appContext();
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Null or empty text shows nothing.
     */
    public static void showText(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(appContext(), text, Toast.LENGTH_SHORT).show();
    }

    private static Context appContext() {
        // Asks Koin for the Context binding with no qualifier and no parameters.
        return GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(Context.class), null, null);
    }
}

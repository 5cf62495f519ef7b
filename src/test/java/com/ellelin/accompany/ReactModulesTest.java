/*
 * Drives the app's native React Native modules through the ReactInstanceManager of the
 * application's own ReactNativeHost. Each method is called by module name, method name and a JSON
 * array of arguments, and the test then reads the JsPromise's string form, "resolve value" or
 * "reject CODE message". startHost resumes the host with a plain Activity, so modules that start
 * activities or finish one act on that activity, where the tests look for the effects. call idles
 * the main looper so work the module posts there settles before the assertion. install adds a
 * package to the shadow PackageManager, so an availability check can flip from false to true
 * within one test.
 */
package com.ellelin.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JsPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Each module through the app's own ReactNativeHost packages, called as the JavaScript would. */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest extends AppTestBase {
    private Application app;
    private Activity activity;
    /**
     * Set fresh before each test; host is resumed against activity, which is where started
     * intents, activity results and finishing are read.
     */
    private ReactInstanceManager host;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        host = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes activity the host's current activity; the sign-in, store page and exit tests read
        // their effects from it.
        host.onHostResume(activity);
    }

    private JsPromise call(String module, String method, String args) throws Exception {
        JsPromise promise = host.callFromJs(module, method, args);
        // A promise settled through a post to the main thread stays pending until the looper runs;
        // idling runs everything queued so far.
        shadowOf(Looper.getMainLooper()).idle();
        return promise;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only packageName is filled in, which is enough for the lookups by name that the
        // availability checks make.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appConfigGivesConstantsAndFindsWechat() throws Exception {
        // installerPackageName is expected as an empty string here, not null, and the version
        // fields as the build's own values.
        assertEquals("resolve {\"appEnv\":\"prod\",\"appStore\":\"domestic\",\"appVersion\":\"1.6.6\","
                + "\"appVersionCode\":10606,\"installerPackageName\":\"\"}", call("AppConfig", "getConstants", "[]").toString());
        assertEquals("resolve false", call("AppConfig", "isWechatInstalled", "[]").toString());
        // The same call returns true right after the install, so availability is read again on
        // every call rather than once.
        install("com.tencent.mm");
        assertEquals("resolve true", call("AppConfig", "isWechatInstalled", "[]").toString());
        assertEquals("resolve true", call("AppConfig", "initializePrivacyDependentSdks", "[]").toString());
    }

    @Test
    public void appReviewOpensTheStorePage() throws Exception {
        assertEquals("resolve false", call("AppReview", "requestReview", "[]").toString());
        assertEquals("resolve true", call("AppReview", "openStoreReviewPage", "[]").toString());
        assertEquals("market://details?id=com.ellelin.accompany", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void appLifecycleClosesTheTaskBeforeExiting() throws Exception {
        // The exit call is expected to finish the host's current activity before resolving.
        assertEquals("resolve true", call("AppLifecycle", "exitForCodePushInstall", "[]").toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqSignInResolvesTheCredentialTheQQAppReturns() throws Exception {
        // Without the package installed, startSignIn rejects at once with E_QQ_UNAVAILABLE.
        assertEquals("reject E_QQ_UNAVAILABLE QQ login is unavailable", call("QQSignIn", "startSignIn", "[]").toString());
        install("com.tencent.mobileqq");
        assertEquals("resolve true", call("QQSignIn", "isQQAvailable", "[]").toString());
        JsPromise signIn = call("QQSignIn", "startSignIn", "[]");
        // A second start while the first still waits for its activity result rejects with
        // E_QQ_BUSY and leaves the first promise pending.
        assertEquals("reject E_QQ_BUSY QQ login is already in progress", call("QQSignIn", "startSignIn", "[]").toString());
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", login.intent.getPackage());
        // The result goes back through the host with the request code the module used. The
        // response has a padded token and an empty unionid, which the module is expected to turn
        // into T1 and null.
        host.onActivityResult(activity, login.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("response", "{\"access_token\":\" T1 \",\"openid\":\"O1\",\"unionid\":\"\",\"expires_in\":7776000}"));
        assertEquals("resolve {\"accessToken\":\"T1\",\"openid\":\"O1\",\"unionid\":null,\"expiresIn\":7776000}",
                signIn.toString());
        // Once the first sign-in has settled, a new one is accepted; a cancelled result with no
        // data rejects it with E_USER_CANCEL.
        JsPromise cancelled = call("QQSignIn", "startSignIn", "[]");
        host.onActivityResult(activity, shadowOf(activity).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_CANCELED, null);
        assertEquals("reject E_USER_CANCEL QQ login cancelled", cancelled.toString());
    }

    @Test
    public void rewardedAdIsShownUnrewardedAndAPreloadedOneIsUsedOnce() throws Exception {
        // One options object inside the argument array; appId is the value the init-conflict check
        // at the end compares.
        String options = "[{\"appId\":\"5001\",\"slotId\":\"9001\",\"userId\":\"u1\",\"extra\":\"\"}]";
        String shown = call("PangleRewardedAdModule", "showRewardedAd", options).toString();
        // The shown ad closes without a reward, so rewarded is false and the events are only show
        // and close.
        assertTrue(shown, shown.contains("\"rewarded\":false") && shown.contains("\"eventNames\":[\"ad_show\",\"ad_close\"]"));
        // The first preload loads fresh and the second, with the same options, reports fromCache.
        // The next show uses that ad once, so its events begin with "preloaded".
        assertEquals("resolve {\"loaded\":true,\"fromCache\":false}", call("PangleRewardedAdModule", "preloadRewardedAd", options).toString());
        assertEquals("resolve {\"loaded\":true,\"fromCache\":true}", call("PangleRewardedAdModule", "preloadRewardedAd", options).toString());
        assertTrue(call("PangleRewardedAdModule", "showRewardedAd", options).toString().contains("[\"preloaded\",\"ad_show\",\"ad_close\"]"));
        // Once the SDK is initialised with appId 5001, a call with 5002 is rejected rather than
        // initialising again.
        assertEquals("reject E_PANGLE_INIT_CONFLICT Pangle SDK has already been initialized with another appId",
                call("PangleRewardedAdModule", "showRewardedAd", options.replace("5001", "5002")).toString());
    }

    @Test
    public void uploadCopiesAContentUriAndCropsAnImageToASquare() throws Exception {
        Uri video = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        shadowOf(app.getContentResolver()).registerInputStream(video, new ByteArrayInputStream("clip".getBytes()));
        // Arguments are the content uri and a display name. The copy is expected to carry the same
        // bytes and the name's extension in lower case, so ".MOV" becomes ".mov".
        JsPromise copy = call("UploadFileModule", "copyContentUriToCache", "[\"" + video + "\",\"clip.MOV\"]");
        File copied = new File(Uri.parse((String) copy.getValue()).getPath());
        assertTrue(copied.getName(), copied.getName().endsWith(".mov"));
        assertEquals("clip", new String(new FileInputStream(copied).readAllBytes()));
        assertEquals("reject invalid_scheme uri is not content://",
                call("UploadFileModule", "copyContentUriToCache", "[\"file:///x.mp4\",null]").toString());

        File source = new File(app.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A 900x600 source is not square. With a requested size of 100, the result is expected
            // to be 256x256, not 100x100.
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsPromise crop = call("UploadFileModule", "cropImageToSquareToCache", "[\"" + Uri.fromFile(source) + "\",100]");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decoding only the bounds reads the size without allocating the pixels.
        BitmapFactory.decodeFile(Uri.parse((String) crop.getValue()).getPath(), bounds);
        assertEquals("256x256", bounds.outWidth + "x" + bounds.outHeight);
        // An empty source uri is rejected with invalid_uri.
        assertEquals("reject invalid_uri sourceUri is empty", call("UploadFileModule", "cropImageToSquareToCache", "[\"\",512]").toString());
    }
}

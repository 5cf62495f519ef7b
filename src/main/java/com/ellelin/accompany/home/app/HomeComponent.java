/*
 * Home module component. It builds one Koin module filled by HomeModules. When the module is
 * created, it makes a voice cache directory under the app cache and publishes that directory's
 * absolute path in the static PathConfig field.
 */
package com.ellelin.accompany.home.app;

import android.app.Application;

import androidx.annotation.Keep;

import common.PathConfig;

import component.ModuleComponent;

import homemodule.HomeModules;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.koin.core.module.Module;

/**
 * Home 模块组件
 * 提供首页模块所需的依赖注入与生命周期接入。
 */
@Keep
public final class HomeComponent extends ModuleComponent {

    @Override
    public List<Module> koinModules() {
        HomeModules definitions = HomeModules.INSTANCE;
        Module module = new Module(false);
        // Invoking the definitions on the empty module registers the home bindings into it, and
        // the returned list holds just that one module.
        definitions.invoke(module);
        return CollectionsKt.listOf(module);
    }

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        // 语音缓存目录
        String[] segments = {"voice_cache"};
        // Joining the single segment yields just voice_cache, so the directory is
        // cacheDir/voice_cache.
        File buildCacheDir = new File(app.getCacheDir(), String.join(File.separator, segments));
        // mkdirs also creates missing parents and does nothing when the directory already exists.
        buildCacheDir.mkdirs();
        PathConfig.voiceCacheDir = buildCacheDir.getAbsolutePath();
    }

    @Override
    public void onUserAgreedPrivacyPolicy(Application app) {
        // 首页模块在同意隐私协议后无需额外初始化
    }
}

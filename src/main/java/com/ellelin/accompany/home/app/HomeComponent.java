package com.ellelin.accompany.home.app;

import android.app.Application;

import androidx.annotation.Keep;

import common.PathConfig;

import component.ModuleComponent;

import homemodule.HomeModules;

import java.io.File;
import java.util.List;

import l1.e_2;

import paths.TagSet;

import yb.a_2;

/**
 * Home 模块组件
 * 提供首页模块所需的依赖注入与生命周期接入。
 */
@Keep
public final class HomeComponent extends ModuleComponent {

    @Override
    public List<a_2> koinModules() {
        HomeModules definitions = HomeModules.INSTANCE;
        a_2 module = new a_2(false);
        definitions.invoke(module);
        return e_2.a0(module);
    }

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        // 语音缓存目录
        String[] strArr = {"voice_cache"};
        com.google.android.material.internal.a_2 dirBuilder =
                new com.google.android.material.internal.a_2(24, new TagSet(0, strArr));
        File buildCacheDir = dirBuilder.o();
        // The absolute path is stored globally in PathConfig. It is set in onCreate, so it does
        // not wait for privacy consent.
        PathConfig.voiceCacheDir = buildCacheDir.getAbsolutePath();
    }

    @Override
    public void onUserAgreedPrivacyPolicy(Application app) {
        // 首页模块在同意隐私协议后无需额外初始化
    }
}

/*
 * Registers the agent feature with the module system. It supplies a single Koin module filled with
 * the agent definitions, and it starts task notifications only once the user accepts the privacy
 * policy.
 */
package com.ellelin.accompany.agent.app;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import component.ModuleComponent;

import di.AgentModuleDefinition;

import java.util.List;

import alarm.TaskNotificationHelper;

import kotlin.collections.CollectionsKt;

import org.koin.core.module.Module;

@Keep
public final class AgentComponent extends ModuleComponent {
    @NonNull
    @Override
    public List<Module> koinModules() {
        // Fills a fresh module with the agent's definitions
        AgentModuleDefinition definition = AgentModuleDefinition.INSTANCE;
        Module module = new Module(false);
        definition.invoke(module);
        // The list holds only this one module.
        return CollectionsKt.listOf(module);
    }

    @Override
    public void onUserAgreedPrivacyPolicy(@NonNull Application app) {
        // Notification setup is tied to privacy consent and is not started anywhere else in this
        // class.
        TaskNotificationHelper.init(app);
    }
}

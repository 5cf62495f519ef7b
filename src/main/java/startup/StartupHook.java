/*
 * As a Runnable, it lets a start-up sequence trigger the config load.
 */
package startup;

import config.AppConfig;

/** The user module's start-up: loads the server's config (AppConfig.configData). */
public final class StartupHook implements Runnable {
    @Override
    public void run() {
        AppConfig.configData.load();
    }
}

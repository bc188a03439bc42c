/*
 * Runs the SettingStore's slow setup off the main thread: it builds the WebConfig from the app
 * cache directory and registers the store for preference changes. It then sets the shared ready
 * flag and wakes every thread blocked in awaitInit.
 */
package com.proj.sun.activity.setting;

final class InitTask implements Runnable {
    final SettingStore owner;

    InitTask(SettingStore settingStore) {
        this.owner = settingStore;
    }

    @Override
    public final void run() {
        this.owner.webConfig = new WebConfig(new StatFsStorageSpace(this.owner.getAppCachePath()), new CacheFileSize(this.owner.getAppCachePath()));

        this.owner.settings.getPreferences().registerOnSharedPreferenceChangeListener(this.owner);
        synchronized (SettingStore.class) {
            SettingStore.ready = true;
            SettingStore.class.notifyAll();
        }
    }
}

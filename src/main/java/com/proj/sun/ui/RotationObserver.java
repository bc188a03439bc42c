/*
 * Content observer that reapplies the orientation when the system auto-rotate setting changes,
 * only while the stored rotate mode is AS_SYSTEM; other modes ignore the change. It reaches the
 * activity through the OrientationLocker that owns it.
 */
package com.proj.sun.ui;

import android.database.ContentObserver;
import android.os.Handler;

import com.proj.sun.activity.setting.OrientationMode;
import com.proj.sun.activity.setting.SettingStore;

final class RotationObserver extends ContentObserver {
    final OrientationLocker locker;

    RotationObserver(OrientationLocker locker, Handler handler) {
        super(handler);
        this.locker = locker;
    }

    @Override
    public final void onChange(boolean selfChange) {
        OrientationMode mode = SettingStore.getInstance().getRotateMode();
        if (mode == OrientationMode.AS_SYSTEM && mode == OrientationMode.AS_SYSTEM) {
            OrientationLocker.applyOrientation(this.locker.activity, OrientationMode.AS_SYSTEM);
        }
    }
}

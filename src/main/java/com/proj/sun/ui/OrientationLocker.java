/*
 * Sets an Activity's requested screen orientation from the stored rotate setting and follows the
 * system auto-rotate switch. The constructor registers a RotationObserver on the
 * accelerometer_rotation system setting. It then applies the stored mode or, for AS_SYSTEM, sensor
 * or portrait according to that switch. applyOrientation maps each OrientationMode to an
 * ActivityInfo constant, and the observer calls it again when the setting changes. release()
 * unregisters the observer and clears both references.
 */
package com.proj.sun.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.proj.sun.activity.setting.OrientationMode;
import com.proj.sun.activity.setting.SettingStore;

public final class OrientationLocker {
    /**
     * Package-visible so RotationObserver can read it; null after release().
     */
    Activity activity;
    /**
     * new Handler() binds to the Looper of the thread that constructs the locker, so onChange is
     * delivered there.
     */
    private ContentObserver rotationObserver = new RotationObserver(this, new Handler());

    public OrientationLocker(Activity activity) {
        this.activity = activity;
        try {
            // Any exception in this block goes to the outer catch, which ends the constructor with
            // no further orientation change.
            this.activity.getApplication().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("accelerometer_rotation"), true, rotationObserver);
            if (SettingStore.getInstance().getRotateMode() != OrientationMode.AS_SYSTEM) {
                OrientationMode mode = SettingStore.getInstance().getRotateMode();
                applyOrientation(this.activity, mode);
                return;
            }
            try {
                // A value of 1 means system auto-rotate is on and gives sensor rotation; any other
                // value locks to portrait. A missing setting throws SettingNotFoundException,
                // which is only printed.
                if (Settings.System.getInt(this.activity.getApplicationContext().getContentResolver(), "accelerometer_rotation") == 1) {
                    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    return;
                }
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A null activity does nothing, and a mode not listed leaves the orientation as it was.
     * PORTRAIT and KEEP_PORTRAIT map to the same constant, as do LANDSCAPE and KEEP_LANDSCAPE.
     * FOLLOW_SYS uses full sensor, which rotates regardless of the user's rotation lock, unlike
     * the AS_SYSTEM check.
     */
    public static void applyOrientation(Activity activity, OrientationMode mode) {
        if (activity != null) {
            if (mode == OrientationMode.AS_SYSTEM) {
                try {
                    // Same rule as the constructor's AS_SYSTEM branch: 1 gives sensor rotation,
                    // anything else portrait.
                    if (Settings.System.getInt(activity.getApplicationContext().getContentResolver(), "accelerometer_rotation") == 1) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (mode == OrientationMode.LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (mode == OrientationMode.PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (mode == OrientationMode.KEEP_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (mode == OrientationMode.KEEP_REVERSE_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (mode == OrientationMode.KEEP_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (mode == OrientationMode.KEEP_REVERSE_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (mode == OrientationMode.FOLLOW_SYS) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    public final void release() {
        // After a first call the activity is null, so a repeated call only clears the fields
        // again.
        if (this.activity != null) {
            this.activity.getApplication().getContentResolver().unregisterContentObserver(this.rotationObserver);
        }
        this.rotationObserver = null;
        this.activity = null;
    }
}

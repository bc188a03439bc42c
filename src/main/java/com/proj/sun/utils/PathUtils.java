package com.proj.sun.utils;

import android.os.Environment;

import com.proj.sun.app.SunApp;

import java.io.File;

public final class PathUtils {

    // The app's private files (home-page link data)
    public static String getBasePath() {
        return SunApp.getContext().getFilesDir().getPath();
    }

    // The app's folder on external storage (the night skin copy)
    public static String getStoragePath() {
        return SunApp.getContext().getExternalFilesDir(null).getPath();
    }

    // Pictures folder for saved screenshots, made when missing
    public static String getCaptureDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getPath();
    }
}

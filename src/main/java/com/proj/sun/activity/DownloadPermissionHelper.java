/*
 * Static helpers for downloads and browsing data. One asks PermissionManager for read and write
 * external storage and hands over a DownloadPermissionCallback holding the download's parameters,
 * so the download starts only from that callback. The other clears favicon history and then posts
 * an event on the default EventBus.
 */
package com.proj.sun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.permission.request.PermissionManager;
import com.proj.sun.activity.setting.AppSettings;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.model.IndexedVersion;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载许可助手
 * Guides user to allow file download action.
 */
public final class DownloadPermissionHelper
{


    /**
     * 请求下载图片权限请求
     * @param activity 调用请求的Activity 上下文。
     * @param setting  下载设置
     * @param url   图片地址url
     * @param userAgent
     * @param contentDisposition
     * @param mimeType
     */
    public static void requestDownloadPermission(Activity activity,
                                                 AppSettings setting, String url,
                                                 String userAgent,
                                                 String contentDisposition, String mimeType)
    {
        // DownloadPermissionCallback's constructor takes url and userAgent before settings, an
        // order that differs from this method's parameters.
        PermissionManager.getInstance().requestPermissions(activity,
                new String[]{

                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },new DownloadPermissionCallback(activity,url,userAgent,setting,contentDisposition,mimeType));
    }








    /**
     * 释放浏览历史数据
     *
     * @param context
     */
    public final static void clearBrowsingData(Context context)
    {
        HistoryFacade.getInstance().clearIcons(context);
        // The IndexedVersion event carries index 1405 and is posted only after clearIcons has
        // returned.
        EventBus.getDefault().post(new IndexedVersion().setIndex(1405));
    }




}

/*
 * Declares the actions that the pop menu and toolbox call back into. The toolbox holds an
 * implementation in its callback field, and read-mode dialogs reach it through that field.
 */
package com.proj.sun.view.popmenu;

/**
 * Actions the pop menu and the toolbox run on the main activity.
 */
public interface ToolBoxCallback {
    void refreshPage();

    void toggleScreenAlwaysLight();

    void showWindowList();

    void toggleFullscreen();

    void createWindow();

    void openDownloads();

    void openSettings();

    void lockOrientation();

    void unlockOrientation();

    void toggleNightMode();

    void setIncognitoMode(boolean incognito);

    void showPageModeDialog();

    void toggleNoImageMode();

    /**
     * Called with true by the read-mode confirm dialog, which then dismisses itself and refreshes
     * the toolbox.
     */
    void switchReadMode(boolean apply);

    void takeScreenshot();

    void addQuickLink();

    void share();

    void findInPage();

    void openBookmarkList();

    void exit();
}

/*
 * Persists new link data in the background and then delivers it to the owner's listener on the
 * main thread. doInBackground writes the JSON to the owner's link file, sets the LINK_FROM_FS
 * preference and decodes icons; onPostExecute passes the result to setLinkData.
 */
package com.proj.sun.view.hmpage.my;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.proj.sun.view.hmpage.my.homelinkview.LinkPageData;

import java.io.File;
import java.io.FileWriter;

final class LinkSaveTask extends AsyncTask
{
    final HomePageDataSource owner;

    LinkSaveTask(final HomePageDataSource owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        final LinkPageData[] data = (LinkPageData[])array;
        final String json = new Gson().toJson(data[0], LinkPageData.class);
        final File file = new File(this.owner.linkFilePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            final FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.write(json);
            }
            finally {
                fileWriter.close();
            }
            // Reached only after the write succeeds, so the flag is not set for a file that failed
            // to be written.
            PreferenceManager.getDefaultSharedPreferences(this.owner.context).edit().putBoolean("LINK_FROM_FS", true).commit();
        }
        catch (Exception ex) {
            // Write errors are only logged; the data is still decoded and delivered, just not
            // persisted.
            ex.printStackTrace();
        }
        HomePageDataSource.decodeIcons(data[0]);
        return data[0];
    }

    @Override
    protected final void onPostExecute(final Object o) {
        this.owner.dataListener.setLinkData((LinkPageData)o);
    }
}

/*
 * Dialog click listener that shows the pic_save_success toast for a long duration, using the
 * application context of its MainActivity.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.rlk.phoenix.R;

final class SavePictureToastListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainActivity activity;

    SavePictureToastListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    /**
     * Shows the success toast for any button.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Toast.makeText(activity.getApplicationContext(), R.string.pic_save_success, Toast.LENGTH_LONG).show();
    }
}

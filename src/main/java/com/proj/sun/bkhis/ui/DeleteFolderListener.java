/*
 * On the dialog's OK, starts a plain background thread that runs DeleteFolderRunnable, which reads
 * the folder id and context from this listener.
 */
package com.proj.sun.bkhis.ui;

import android.content.Context;
import android.content.DialogInterface;

final class DeleteFolderListener implements DialogInterface.OnClickListener {
	
	final long folderId;
	final Context context;
	
	DeleteFolderListener(long folderId, Context context) {
		this.folderId = folderId;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeleteFolderRunnable deleteThread = new DeleteFolderRunnable(this);
		new Thread(deleteThread).start();
	}

}

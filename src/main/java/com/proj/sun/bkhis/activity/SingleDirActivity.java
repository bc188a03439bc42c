/*
 * Screen for creating or renaming a bookmark folder. The intent's parent, id and title extras
 * decide the mode. A title means rename, and the title is filled in; without one, a default name
 * is built from the new-directory label and the number countVisits returns for the parent. The OK
 * text saves through BookmarkUtils.createFolder and the cancel text only closes the screen; both
 * hide the keyboard first. A runnable posted after the window attaches forces the keyboard open.
 */
package com.proj.sun.bkhis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.proj.sun.activity.BaseActivity;
import com.proj.sun.bkhis.ui.BookmarkUtils;
import com.proj.sun.history.HistoryFacade;
import com.rlk.phoenix.R;

public class SingleDirActivity extends BaseActivity implements View.OnClickListener {
	EditText nameInput;
	private long parentId;
	private long bookmarkId;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Handler handler = new Handler();
		// Posting 100 ms after attach means onCreate has already set nameInput, which the runnable
		// reads.
		handler.postDelayed(new SingleDirInputRunnable(this), 100L);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setContentView(R.layout.bookmarks_add_folder);
		TextView titleText = (TextView) findViewById(R.id.titlebar_title);
		titleText.setText(R.string.ct_menu_rename_folder);
		ImageView leftIcon = (ImageView) findViewById(R.id.action_back_icon);
		leftIcon.setVisibility(View.GONE);
		TextView leftText = (TextView) findViewById(R.id.action_back_title);
		leftText.setText(R.string.cancel);
		TextView rightText = (TextView) findViewById(R.id.titlebar_right);
		rightText.setText(R.string.ok);
		leftText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.book_input_folder_name);
		parentId = intent.getLongExtra("parent", 0);
		bookmarkId = intent.getLongExtra("id", 0);
		final String title = intent.getStringExtra("title");
		// A non-null title extra alone selects rename mode, even if it is an empty string.
		final boolean isRename = title != null;
		if (isRename) {
			nameInput.setText(title);
			titleText.setText(R.string.ct_menu_rename_folder);
		} else {
			int count = HistoryFacade.getInstance().countVisits(this, parentId);
			// For example, a count of 3 gives the new-directory label followed by 3, and a count
			// of 0 gives the label alone.
			if (count > 0) {
				nameInput.setText(getResources().getString(R.string.new_directory) + count);
			} else {
				nameInput.setText(getResources().getString(R.string.new_directory));
			}
			titleText.setText(R.string.create_new_folder);
		}
	}

	@Override
	public void onClick(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
		if (view.getId() == R.id.titlebar_right) {
			// A negative id creates a new folder, passing 0 and true. Any other id is passed as it
			// is with false. A missing id extra defaults to 0, so it takes the second branch.
			if (bookmarkId < 0) {
				BookmarkUtils.createFolder(this, nameInput.getText().toString(), 0L, true, parentId);
			} else {
				BookmarkUtils.createFolder(this, nameInput.getText().toString(), bookmarkId, false, parentId);
			}
		}
		// Every click, OK or cancel, closes the screen.
		finish();
	}
}

/*
 * Sign-in button handler for the HTTP authentication dialog. It reads the username and password
 * fields and lets the pending auth handler proceed with them.
 */
package com.proj.sun.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

final class LoginClickListener implements DialogInterface.OnClickListener {
    final TabChromeClient client;
    final EditText usernameField;
    final EditText passwordField;
    final HttpAuthHandler httpAuthHandler;

    LoginClickListener(TabChromeClient client, EditText usernameField, EditText passwordField, HttpAuthHandler httpAuthHandler) {
        this.client = client;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.httpAuthHandler = httpAuthHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = this.usernameField.getText().toString();
        String password = this.passwordField.getText().toString();
        // Both values have their leading and trailing whitespace trimmed before use, and empty
        // fields are passed on as empty strings.
        this.httpAuthHandler.proceed(name.trim(), password.trim());
        Log.d("Lightning", "Request Login");
    }
}

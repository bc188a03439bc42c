// Stand-in for the QR scanner activity: there is no camera here, so what the camera would read
// comes as the "decodeString" extra of the intent that starts it (the host's part in a run or a
// test) and goes back to the caller as a scan does; without it the scan is cancelled.
package com.proj.zbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("decodeString");
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("decodeString", text));
        }
        finish();
    }
}

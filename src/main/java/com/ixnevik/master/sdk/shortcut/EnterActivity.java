/*
 * Opens the file whose path arrives as the "path" extra. It shows the path in a toast and finishes
 * if the file does not exist. Otherwise it starts whatever app handles the intent from
 * FileOpenUtils, granting read and write URI permission. Without extras, only the layout is shown.
 */
package com.ixnevik.master.sdk.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixnevik.library.core.util.FileOpenUtils;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.sdk.R;

import java.io.File;

public class EnterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);

        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            String openFilePath = extra.getString("path");
            ToastUtils.showToast(getApplicationContext(), openFilePath);
            File file = new File(openFilePath);

            if (!file.exists()) {
                ToastUtils.showToast(getApplicationContext(), "file is not exist");
                finish();
                return;
            }
            Intent intent = FileOpenUtils.getOpenFileIntent(openFilePath);
            // resolveActivity checks that an installed app can handle the intent before
            // startActivity is called. Only the missing-file branch finishes this activity; after
            // a launch or a failed resolve it stays open.
            if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);
            } else {
                ToastUtils.showToast(getApplicationContext(), "there is no app to open the file");
            }
        }
    }
}

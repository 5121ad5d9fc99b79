/*
 * Asks for external storage read and write access, then hands off to StatusActivity. The variant
 * name arrives as "headerPKey" and is passed on as "headerKey". The allow button starts the check
 * with request code 102, the value both checkPermissions and onRequestPermissionsResult match on.
 */
package com.welvetro.autodwonlaod.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welvetro.autodwonlaod.R;

import java.util.ArrayList;

public class PermissionActivity extends AppCompatActivity {

    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    ArrayList arrayList;
    String headerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        // getExtras() must be non-null here; each start of this screen in HomeActivity supplies
        // "headerPKey".
        headerKey = getIntent().getExtras().getString("headerPKey");

        findViewById(R.id.allowButton).setOnClickListener(view -> {
            checkPermissions(102);
        });
    }

    /**
     * Builds a list of the permissions not yet granted and asks only for those. For example, if
     * read is granted but write is not, the request covers just write. When nothing is missing and
     * the code is 102, it skips the request and opens StatusActivity at once.
     */
    private boolean checkPermissions(int requestID) {
        arrayList = new ArrayList();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(PermissionActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(permission);
            }
        }
        if (!arrayList.isEmpty()) {
            ActivityCompat.requestPermissions(PermissionActivity.this, (String[]) arrayList.toArray(new String[arrayList.size()]), requestID);
            return false;
        }
        if (requestID == 102) {
            openStatusActivity();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // Only the first entry of grantResults decides the outcome, and an empty array also
            // takes the settings path.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openStatusActivity();
            else {
                // Opens the system app-details screen for the package in the URI, so access can be
                // granted there by hand.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.welvetro.autodwonlaod")));
                Toast.makeText(this, "Give Permission Manually", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * finish() removes this screen, so pressing back from StatusActivity returns to HomeActivity.
     */
    private void openStatusActivity() {
        startActivity(new Intent(PermissionActivity.this, StatusActivity.class).putExtra("headerKey",headerKey));
        finish();
    }
}

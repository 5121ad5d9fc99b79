/*
 * Covers the Allow button of PermissionActivity. It requests storage under request code 102. A
 * denial sends the user to the app's details settings with a toast, and a grant finishes the
 * screen and starts StatusActivity with the variant's header. A second case checks that only
 * missing permissions are requested and that Allow goes straight on once both are held.
 */
package com.welvetro.autodwonlaod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.welvetro.autodwonlaod.Activities.PermissionActivity;
import com.welvetro.autodwonlaod.Activities.StatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void allowAsksThenOpensStatusScreenOrSettings() throws Exception {
        PermissionActivity permission = Person.openPermission(R.id.whatsappCard, "com.whatsapp");
        permission.findViewById(R.id.allowButton).performClick();
        PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        // The requested order, write then read, must match exactly.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The result is delivered by hand with both denied, because Robolectric does not answer
        // the request on its own.
        permission.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings Uri is the app's own package name under the package: scheme.
        assertEquals("package:com.welvetro.autodwonlaod", settings.getDataString());
        assertEquals("Give Permission Manually", ShadowToast.getTextOfLatestToast());

        // The shadow is granted storage before the granted result arrives, so the permission state
        // and the results array agree.
        Person.grantStorage();
        permission.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(permission.isFinishing());
        // follow asserts that the next started activity is StatusActivity and builds it from that
        // intent, so the header shown comes from the extras that PermissionActivity sent.
        StatusActivity status = Person.follow(permission, StatusActivity.class);
        assertEquals("Whats App", ((TextView) status.findViewById(R.id.headerTxt)).getText().toString());
    }

    @Test
    public void allowAsksOnlyForWhatIsMissing() throws Exception {
        // Only write is granted here, so the request must name read alone.
        shadowOf(Person.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity permission = Person.openPermission(R.id.whatsappCard, "com.whatsapp");
        permission.findViewById(R.id.allowButton).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(permission).getLastRequestedPermission().requestedPermissions);

        // Once both permissions are held, Allow starts the status screen with no request or result
        // step.
        Person.grantStorage();
        permission.findViewById(R.id.allowButton).performClick();
        assertTrue(permission.isFinishing());
        Person.follow(permission, StatusActivity.class);
    }
}

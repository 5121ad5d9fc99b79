package com.welvetro.autodwonlaod;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.welvetro.autodwonlaod.Activities.HomeActivity;
import com.welvetro.autodwonlaod.Activities.PermissionActivity;
import com.welvetro.autodwonlaod.Activities.StatusActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** What a person does with the device around the app: installs, grants, starts it from the launcher. */
class Person {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the activity that the manifest names as the launcher, as the launcher would. */
    static HomeActivity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (HomeActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the activity that the given one asked for. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + next);
        }
        ActivityController<T> activity = Robolectric.buildActivity(expected, next).setup();
        idle();
        return activity;
    }

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(from, expected).get();
    }

    /** Opens an installed variant's permission screen on its first visit: its card on the home screen. */
    static PermissionActivity openPermission(int card, String packageName) throws Exception {
        install(packageName);
        HomeActivity home = launch();
        home.findViewById(card).performClick();
        return follow(home, PermissionActivity.class);
    }

    /** Opens a variant's status screen on its first visit: its card, then Allow. */
    static ActivityController<StatusActivity> openStatus(int card, String packageName) throws Exception {
        grantStorage();
        PermissionActivity permission = openPermission(card, packageName);
        permission.findViewById(R.id.allowButton).performClick();
        return start(permission, StatusActivity.class);
    }

    /** The normal variant's saved folder, emptied: it outlives a test, as Common's paths do. */
    static File emptySavedFolder() {
        File saved = new File(Common.WhatsApp_Status);
        saved.mkdirs();
        for (File file : saved.listFiles()) {
            file.delete();
        }
        return saved;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

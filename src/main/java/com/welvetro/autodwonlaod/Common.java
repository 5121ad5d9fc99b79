/*
 * Locates, previews and saves status media for three WhatsApp variants, picked by the static flags
 * NORMAL_WHATSAPP, BUSINESS_WHATSAPP and GB_WHATSAPP, which callers set before asking for a folder
 * path or copying. The static initializer fixes one save folder per variant under the public
 * Downloads directory at class load. WhatsAppStatusFolderPath gives an encoded relative path to
 * the variant's .Statuses folder, copyFileInSavedDir streams a content URI into the matching save
 * folder and records the target in savedFileUri, and videoPlayDialog plays a status in a looping
 * dialog.
 */
package com.welvetro.autodwonlaod;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Common {
    public static String APP_DIR = "";
    /**
     * Variant switches; every method here tests them in the order normal, business, GB, so the
     * first one set wins when several are true.
     */
    public static boolean BUSINESS_WHATSAPP = false;
    public static boolean GB_WHATSAPP = false;
    public static boolean NORMAL_WHATSAPP = false;
    public static String WhatsAppBusiness_Status;
    public static String WhatsAppGB_Status;
    public static String WhatsApp_Status;
    public static boolean allData = false;
    /**
     * Target of the latest copy; when no flag is set, copyFileInSavedDir leaves it at the previous
     * call's value, or null before any copy.
     */
    private static Uri savedFileUri;
    public static List<File> download = new ArrayList<>();
    public static boolean selectedData = false;

    /**
     * Asks the package manager for the package; an absent package throws NameNotFoundException,
     * which becomes false.
     */
    public static boolean whatsappInstalledOrNot(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same lookup, for the business package.
     */
    public static boolean whatsappBusinessInstalledOrNot(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same lookup, for the GB package.
     */
    public static boolean whatsappGBInstalledOrNot(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo("com.gbwhatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Returns the URL-encoded status folder path, preferring the Android/media location when it exists.
    public static String WhatsAppStatusFolderPath() {
        // Each branch prefers the Android/media location and falls back to the folder at the
        // storage root; %2F encodes a slash and %20 a space, so the result fits into an encoded
        // document path. Null when no flag is set.
        if (NORMAL_WHATSAPP) {
            if (new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp" + File.separator + "Media" + File.separator + ".Statuses").isDirectory()) {
                return "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
            }
            return "WhatsApp%2FMedia%2F.Statuses";
        } else if (BUSINESS_WHATSAPP) {
            if (new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business" + File.separator + "Media" + File.separator + ".Statuses").isDirectory()) {
                return "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses";
            }
            return "WhatsApp%20Business%2FMedia%2F.Statuses";
        } else {
            if (GB_WHATSAPP) {
                if (new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.gbwhatsapp/GBWhatsApp" + File.separator + "Media" + File.separator + ".Statuses").isDirectory()) {
                    return "Android%2Fmedia%2Fcom.gbwhatsapp%2FGBWhatsApp%2FMedia%2F.Statuses";
                }
                return "GBWhatsApp%2FMedia%2F.Statuses";
            }
            return null;
        }
    }

    static {
        // Computed once when the class loads, so these paths stay fixed for the process.
        WhatsApp_Status = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/WhatsAppstatus";
        WhatsAppBusiness_Status = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/WhatsAppBusinessstatus";
        WhatsAppGB_Status = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/WhatsAppGBstatus";
    }

    /**
     * Starts playback of the status path parsed as a URI and moves the media controller into the
     * layout's wrapper so its controls draw inside the dialog.
     */
    public static void videoPlayDialog(final Context activity, final WpStatus wpStatus) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_video_full_screen, null);
        final FrameLayout videoViewWrapper = view.findViewById(R.id.videoViewWrapper);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        adb.setView(view);
        final VideoView videoHolder = view.findViewById(R.id.video_full);
        final MediaController mediaController = new MediaController(activity, false);
        // Once prepared, playback starts and loops, and show(0) keeps the controls visible with no
        // timeout.
        videoHolder.setOnPreparedListener(mp -> {
            mp.start();
            mediaController.show(0);
            mp.setLooping(true);
        });
        videoHolder.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoHolder);
        mediaController.setAnchorView(videoHolder);
        videoHolder.setVideoURI(Uri.parse(wpStatus.getFilePath()));
        Log.e("TAG", "videoPlayDialog: " + Uri.parse(wpStatus.getFilePath()));
        videoHolder.requestFocus();
        ((ViewGroup) mediaController.getParent()).removeView(mediaController);
        if (videoViewWrapper.getParent() != null) {
            videoViewWrapper.removeView(mediaController);
        }
        // addView throws IllegalStateException for a child that still has a parent, which is why
        // the controller is detached first.
        videoViewWrapper.addView(mediaController);
        AlertDialog dialog = adb.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        // Window features must be requested before content is set, so this runs before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Keeps the name after the last %2F: for ...%2F.Statuses%2Fabc.jpg that is abc.jpg; with no
     * %2F, lastIndexOf gives -1 and the name starts at index 2. Returns true after a full copy,
     * false on any I/O failure.
     */
    public static boolean copyFileInSavedDir(Context context, String finalPath) {
        // File name is the part after the last URL-encoded path separator
        String filename = finalPath.substring(finalPath.lastIndexOf("%2F") + 3);
        if (NORMAL_WHATSAPP) {
            new File(WhatsApp_Status).mkdirs();
            savedFileUri = Uri.fromFile(new File(WhatsApp_Status + File.separator + filename));
        } else if (BUSINESS_WHATSAPP) {
            new File(WhatsAppBusiness_Status).mkdirs();
            savedFileUri = Uri.fromFile(new File(WhatsAppBusiness_Status + File.separator + filename));
        } else if (GB_WHATSAPP) {
            new File(WhatsAppGB_Status).mkdirs();
            savedFileUri = Uri.fromFile(new File(WhatsAppGB_Status + File.separator + filename));
        }
        try (InputStream ins = context.getContentResolver().openInputStream(Uri.parse(finalPath));
             OutputStream out = context.getContentResolver().openOutputStream(savedFileUri, "w")) {
            // Copies in 1024-byte chunks until read reports end of stream (-1) or zero bytes.
            byte[] buff = new byte[1024];
            while (true) {
                int read = ins.read(buff);
                // The streams are closed here before the media scan; on an IOException the try
                // closes them.
                if (read <= 0) {
                    ins.close();
                    out.flush();
                    out.close();
                    // Asks the media scanner to index the WhatsApp_Status path before reporting
                    // success.
                    MediaScannerConnection.scanFile(context, new String[]{WhatsApp_Status}, null, null);
                    return true;
                }
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

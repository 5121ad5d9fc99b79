/*
 * Runs the images and videos tabs against a status folder on a mounted primary volume behind the
 * external storage documents provider. pick imitates the folder picker: it taps the blinking
 * button on the images tab and returns a tree Uri as the picker's result between a pause and a
 * resume. The tests check which tree is kept, which files each tab lists, that grids empty once
 * the statuses are gone, that a video opens in a player dialog and that save copies the bytes into
 * the normal variant's saved folder.
 */
package com.welvetro.autodwonlaod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.externalstorage.ExternalStorageDocuments;
import com.bumptech.glide.request.Request;
import com.welvetro.autodwonlaod.Activities.StatusActivity;
import com.welvetro.autodwonlaod.Adapter.DownloadAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatusFolderTest {
    /**
     * This is the authority prefix of the external storage documents provider.
     */
    private static final String DOCUMENTS = "content://com.android.externalstorage.documents/";
    /**
     * The tree Uri of the status folder on the primary volume, with %3A and %2F encoding the colon
     * and slashes.
     */
    private static final String STATUS_TREE = DOCUMENTS + "tree/primary%3AWhatsApp%2FMedia%2F.Statuses";
    private File statuses;
    private ActivityController<StatusActivity> controller;

    @Before
    public void device() {
        // The provider and a mounted primary volume let document Uris on the primary root resolve
        // to files under external storage.
        Robolectric.setupContentProvider(ExternalStorageDocuments.class, ExternalStorageDocuments.AUTHORITY);
        shadowOf(Person.app().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal storage", UserHandle.getUserHandleForUid(0),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // The saved folder persists across tests, so it is emptied before each one.
        Person.emptySavedFolder();
    }

    private void put(String... names) throws Exception {
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(statuses, name))) {
                out.write(("status " + name).getBytes());
            }
        }
    }

    private View page(int index) {
        ViewPager pager = controller.get().findViewById(R.id.mainviewpager);
        // This is the fragment's view, which is null until that page has been created.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Taps the images tab's blinking button and hands back the tree as the system picker would. */
    private Intent pick(String tree) {
        page(0).findViewById(R.id.permissionButton).performClick();
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Pause, result, then resume is the order a device gives when the picker activity covers
        // this one.
        controller.pause();
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree)));
        controller.resume();
        Person.idle();
        return picker;
    }

    /**
     * tab must be 0 (images) or 1 (videos). The status tree is granted before the tab is switched,
     * and the tab's grid is returned.
     */
    private RecyclerView openGranted(int tab) throws Exception {
        controller = Person.openStatus(R.id.whatsappCard, "com.whatsapp");
        pick(STATUS_TREE);
        controller.get().findViewById(tab == 0 ? R.id.img_status_m : R.id.vid_status_m).performClick();
        Person.idle();
        return page(tab).findViewById(R.id.recyclerViewImage);
    }

    /** Thumbnails load on Glide's threads: waits until each load has ended and redrawn the grid. */
    private static void thumbnailsEnded(RecyclerView grid) throws Exception {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each cell's Glide request is read from this tag, so every bound cell must have
            // started a load.
            Request load = (Request) grid.getChildAt(i).findViewById(R.id.statusImage).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            // Each cell gets up to 500 waits of 10 ms, about five seconds. Idling the main looper
            // lets Glide deliver its result to the view.
            for (int wait = 0; load.isRunning() && wait < 500; wait++) {
                Thread.sleep(10);
                Person.idle();
            }
        }
        Person.idle();
    }

    @Test
    public void pickerOpensAtStatusFolderAndKeepsOnlyAStatusesTree() throws Exception {
        controller = Person.openStatus(R.id.whatsappCard, "com.whatsapp");
        View button = page(0).findViewById(R.id.permissionButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(button.getAnimation());

        // A tree that is not the status folder: the picker must open at the status folder
        // document, and the app shows a toast, stores nothing and keeps the button shown.
        Intent picker = pick(DOCUMENTS + "tree/primary%3ADownload");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertEquals(DOCUMENTS + "document/primary%3AWhatsApp%2FMedia%2F.Statuses",
                picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString());
        assertEquals("Select WhatsApp Status Path", ShadowToast.getTextOfLatestToast());
        // An empty stored Uri means that no tree was kept.
        assertEquals("", new WpPrefrence(Person.app()).get_WhatsApp_Uri());
        assertEquals(View.VISIBLE, button.getVisibility());

        pick(STATUS_TREE);
        // The status tree is stored exactly as returned, and the button is hidden.
        assertEquals(STATUS_TREE, new WpPrefrence(Person.app()).get_WhatsApp_Uri());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void imagesTabListsTheFolderImages() throws Exception {
        RecyclerView grid = openGranted(0);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.tv_NoResult).getVisibility());

        // Six files are written and four counted: jpg, png, gif and jpeg are images, while mp4 and
        // .nomedia are left out.
        put("a.jpg", "b.png", "c.gif", "d.jpeg", "e.mp4", ".nomedia");
        // The files came after the tab loaded, so the pause and resume rebuild the list.
        controller.pause().resume();
        Person.idle();
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, page(0).findViewById(R.id.tv_NoResult).getVisibility());

        // The statuses expire: the next resume empties the grid.
        thumbnailsEnded(grid);
        for (File file : statuses.listFiles()) {
            file.delete();
        }
        controller.pause().resume();
        Person.idle();
        // The emptied grid must have no cells left at all.
        assertEquals(0, grid.getChildCount());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.tv_NoResult).getVisibility());
    }

    @Test
    public void videosTabListsTheFolderVideos() throws Exception {
        // The files are in place before the tab opens. Only mp4 and wmv count, giving 2.
        put("a.jpg", "e.mp4", "f.wmv", ".nomedia");
        RecyclerView grid = openGranted(1);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, page(1).findViewById(R.id.tv_NoResult).getVisibility());

        thumbnailsEnded(grid);
        new File(statuses, "e.mp4").delete();
        new File(statuses, "f.wmv").delete();
        controller.pause().resume();
        Person.idle();
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void tappingAVideoPlaysIt() throws Exception {
        put("e.mp4");
        RecyclerView grid = openGranted(1);
        grid.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's wrapper holds a MediaController as its second child.
        assertTrue(((ViewGroup) dialog.findViewById(R.id.videoViewWrapper)).getChildAt(1) instanceof MediaController);
        VideoView video = dialog.findViewById(R.id.video_full);
        // The video plays from the stored tree plus /document/ and the encoded document id of
        // e.mp4.
        assertEquals(STATUS_TREE + "/document/primary%3AWhatsApp%2FMedia%2F.Statuses%2Fe.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void saveCopiesTheStatusUnderDownloads() throws Exception {
        put("a.jpg");
        RecyclerView grid = openGranted(0);
        // The copy runs within the click, so the toast and the file exist right after it.
        grid.getChildAt(0).findViewById(R.id.saveButton).performClick();
        assertEquals("Status Saved", ShadowToast.getTextOfLatestToast());
        // The copy must be byte-for-byte equal and keep the status's file name.
        assertArrayEquals(Files.readAllBytes(new File(statuses, "a.jpg").toPath()),
                Files.readAllBytes(new File(Common.WhatsApp_Status, "a.jpg").toPath()));

        controller.get().findViewById(R.id.download_m).performClick();
        Person.idle();
        // The downloads tab then lists the saved file as its first path.
        assertEquals(new File(Common.WhatsApp_Status, "a.jpg").getPath(), DownloadAdapter.stringList.get(0));
    }
}

/*
 * Exercises StatusActivity's three pages (images, videos and saved downloads) after
 * Person.openStatus on the normal variant. The saved folder is emptied before each test because it
 * outlives tests. save writes files into it whose bytes are their own names. The checks cover tab
 * clicks and swipes moving the page and its indicators, the downloads tab's empty view,
 * pull-to-refresh and filter dialog, tapping a saved file into StatusPreviewActivity, and a
 * revoked storage permission being requested once.
 */
package com.welvetro.autodwonlaod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.welvetro.autodwonlaod.Activities.HomeActivity;
import com.welvetro.autodwonlaod.Activities.StatusActivity;
import com.welvetro.autodwonlaod.Activities.StatusPreviewActivity;
import com.welvetro.autodwonlaod.Adapter.DownloadAdapter;
import com.welvetro.autodwonlaod.Fragments.DownloadFragment;
import com.welvetro.autodwonlaod.Fragments.ImageFragment;
import com.welvetro.autodwonlaod.Fragments.VideoFragment;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {
    /**
     * This holds the normal variant's saved folder, set anew by emptySavedFolder before each test.
     */
    private File saved;

    @Before
    public void emptySavedFolder() {
        saved = Person.emptySavedFolder();
    }

    /**
     * Each file's bytes are its name, so no saved file is empty.
     */
    private void save(String... names) throws Exception {
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(saved, name))) {
                out.write(name.getBytes());
            }
        }
    }

    /**
     * A page counts as current when the pager shows it, its own indicator is VISIBLE and the other
     * two are INVISIBLE. The filter icon is VISIBLE only on page 2, the downloads page, and GONE
     * elsewhere; for page 1 the indicators read INVISIBLE, VISIBLE, INVISIBLE and the filter is
     * GONE.
     */
    private static void assertTab(StatusActivity status, int page) {
        assertEquals(page, ((ViewPager) status.findViewById(R.id.mainviewpager)).getCurrentItem());
        int[] indicators = {R.id.imgStatusView, R.id.vidStatusView, R.id.downloadView};
        for (int i = 0; i < indicators.length; i++) {
            assertEquals(i == page ? View.VISIBLE : View.INVISIBLE, status.findViewById(indicators[i]).getVisibility());
        }
        assertEquals(page == 2 ? View.VISIBLE : View.GONE, status.findViewById(R.id.ic_filter).getVisibility());
    }

    /**
     * Names are read through DownloadAdapter.stringList up to the current adapter's count and
     * sorted, so grid order does not matter. With no adapter the list is empty.
     */
    private static List<String> savedShown(StatusActivity status) {
        RecyclerView grid = status.findViewById(R.id.rv_Status);
        List<String> names = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
            names.add(new File(DownloadAdapter.stringList.get(i)).getName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void tabsAndSwipesMoveTheIndicator() throws Exception {
        StatusActivity status = Person.openStatus(R.id.whatsappCard, "com.whatsapp").get();
        assertEquals("Whats App", ((TextView) status.findViewById(R.id.headerTxt)).getText().toString());
        ViewPager pager = status.findViewById(R.id.mainviewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof ImageFragment);
        assertTrue(pages.getItem(1) instanceof VideoFragment);
        assertTrue(pages.getItem(2) instanceof DownloadFragment);
        assertTab(status, 0);

        // The tabs are clicked out of page order (videos, downloads, images), so each click leaves
        // a different page. pagesOfTabs gives the page each click must show.
        int[] tabs = {R.id.vid_status_m, R.id.download_m, R.id.img_status_m};
        int[] pagesOfTabs = {1, 2, 0};
        for (int i = 0; i < tabs.length; i++) {
            status.findViewById(tabs[i]).performClick();
            Person.idle();
            assertTab(status, pagesOfTabs[i]);
        }

        // The tab loop ended on page 0, so the swipes move from page 0 to 1, then from 1 to 2.
        for (int page = 1; page <= 2; page++) {
            pager.beginFakeDrag();
            // Seven drags of a tenth of the width each, 70 percent in all, are each preceded by 16
            // ms of looper time, so the pager measures a drag speed and settles on the next page
            // on release.
            for (int step = 0; step < 7; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                // A negative delta moves the content left, toward the next page.
                pager.fakeDragBy(-pager.getWidth() * 0.1f);
            }
            pager.endFakeDrag();
            Person.idle();
            // The frames a device would draw: the last scroll step, then the end of the scroll.
            pager.computeScroll();
            pager.computeScroll();
            assertTab(status, page);
        }
    }

    @Test
    public void downloadsTabShowsSavedFilesAndPullRefreshes() throws Exception {
        StatusActivity status = Person.openStatus(R.id.whatsappCard, "com.whatsapp").get();
        status.findViewById(R.id.download_m).performClick();
        Person.idle();
        // The empty view is found through the swipe layout's parent. This keeps the search on the
        // downloads page, since other pages hold a view with the same id.
        View noResult = ((View) status.findViewById(R.id.swiperefresh).getParent()).findViewById(R.id.tv_NoResult);
        assertEquals(View.VISIBLE, noResult.getVisibility());

        // The files are written after the page has loaded, so only a refresh can show them.
        save("a.jpg", "b.mp4");
        // The listener that the pull gesture calls.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(status.findViewById(R.id.swiperefresh));
        // Calling onRefresh directly skips the pull gesture and its spinner.
        pull.onRefresh();
        Person.idle();
        assertEquals(View.GONE, noResult.getVisibility());
        // The unfiltered list holds both the image and the video.
        assertEquals(List.of("a.jpg", "b.mp4"), savedShown(status));

        // A rescan that finds nothing empties the grid too.
        Person.emptySavedFolder();
        pull.onRefresh();
        Person.idle();
        assertEquals(View.VISIBLE, noResult.getVisibility());
        // After the empty rescan, both the grid's cells and the static stringList must be empty.
        assertEquals(0, ((RecyclerView) status.findViewById(R.id.rv_Status)).getChildCount());
        assertEquals(List.of(), DownloadAdapter.stringList);
    }

    @Test
    public void filterPicksImagesVideosOrAll() throws Exception {
        // The files exist before the screen opens, so the first load of the downloads tab lists
        // them without a refresh.
        save("a.jpg", "b.png", "c.mp4", "d.gif");
        StatusActivity status = Person.openStatus(R.id.whatsappCard, "com.whatsapp").get();
        status.findViewById(R.id.download_m).performClick();
        Person.idle();
        assertEquals(List.of("a.jpg", "b.png", "c.mp4", "d.gif"), savedShown(status));

        int[] choices = {R.id.rbtnImages, R.id.rbtnVideo, R.id.rbtnAll};
        // Expected lists per choice: images keeps jpg and png but not gif, videos keeps mp4, and
        // all keeps the four files.
        List<List<String>> shown = List.of(List.of("a.jpg", "b.png"), List.of("c.mp4"), List.of("a.jpg", "b.png", "c.mp4", "d.gif"));
        for (int i = 0; i < choices.length; i++) {
            status.findViewById(R.id.ic_filter).performClick();
            Dialog filter = ShadowDialog.getLatestDialog();
            assertTrue(filter.isShowing());
            TextView label = filter.findViewById(choices[i]);
            // Each choice's text colour must differ from its row's background. That background
            // must be a ColorDrawable, or the cast throws.
            int background = ((ColorDrawable) ((View) label.getParent()).getBackground()).getColor();
            assertNotEquals(background, label.getCurrentTextColor());
            // One click on a choice both applies the filter and closes the dialog.
            label.performClick();
            Person.idle();
            assertFalse(filter.isShowing());
            assertEquals(shown.get(i), savedShown(status));
        }
    }

    @Test
    public void tappingSavedStatusPreviewsIt() throws Exception {
        save("a.jpg", "b.jpg");
        StatusActivity status = Person.openStatus(R.id.whatsappCard, "com.whatsapp").get();
        status.findViewById(R.id.download_m).performClick();
        Person.idle();
        RecyclerView grid = status.findViewById(R.id.rv_Status);
        // Child 1 is tapped, so the preview's position extra is 1, and the image shown must be the
        // second entry of Common.download.
        grid.getChildAt(1).performClick();
        StatusPreviewActivity preview = Person.follow(status, StatusPreviewActivity.class);
        assertEquals(1, preview.getIntent().getIntExtra("position", -1));
        ImageView full = preview.findViewById(R.id.statusFullView);
        // Glide keeps the view's request under this tag, and the request's string form names the
        // model it loads.
        Object request = full.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(request).contains("model=" + Common.download.get(1).getPath()));
        preview.findViewById(R.id.backPress).performClick();
        // backPress finishes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void revokedStorageIsAskedForOnce() throws Exception {
        // The first visit grants storage and reaches the status screen, so after the denial the
        // card still goes straight to StatusActivity.
        Person.openStatus(R.id.whatsappCard, "com.whatsapp");
        shadowOf(Person.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Person.launch();
        home.findViewById(R.id.whatsappCard).performClick();
        ActivityController<StatusActivity> status = Person.start(home, StatusActivity.class);
        PermissionsRequest asked = shadowOf(status.get()).getLastRequestedPermission();
        // StatusActivity asks under request code 123, not the 102 that PermissionActivity uses.
        assertEquals(123, asked.requestCode);

        // The person denies, and the closing permission dialog resumes the screen: it asks no more.
        status.pause().resume();
        Person.idle();
        // assertSame proves that the resume made no new request, since a new request would replace
        // the shadow's last one.
        assertSame(asked, shadowOf(status.get()).getLastRequestedPermission());
    }
}

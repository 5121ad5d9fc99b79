/*
 * Checks Common's per-variant paths under Robolectric: which status folder it reports as an
 * encoded path, and that copyFileInSavedDir copies a document from the storage documents provider
 * into the chosen variant's saved folder. A helper sets the static variant flags so that each case
 * selects one variant.
 */
package com.welvetro.autodwonlaod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.android.externalstorage.ExternalStorageDocuments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    /**
     * Each call sets all three flags, leaving exactly one true, or none for a value outside 0 to
     * 2. A choice made in an earlier case therefore never carries over.
     */
    private static void variant(int which) {
        Common.NORMAL_WHATSAPP = which == 0;
        Common.BUSINESS_WHATSAPP = which == 1;
        Common.GB_WHATSAPP = which == 2;
    }

    @Test
    public void statusFolderIsTheVariantsAndPrefersAndroidMedia() {
        String[] media = {"Android/media/com.whatsapp/WhatsApp", "Android/media/com.whatsapp.w4b/WhatsApp Business", "Android/media/com.gbwhatsapp/GBWhatsApp"};
        String[] legacy = {"WhatsApp%2FMedia%2F.Statuses", "WhatsApp%20Business%2FMedia%2F.Statuses", "GBWhatsApp%2FMedia%2F.Statuses"};
        // Before the Android/media folder exists, the legacy encoded folder is reported. Once it
        // exists, that folder wins, with slashes encoded as %2F and spaces as %20; "a b/c" would
        // become "a%20b%2Fc".
        for (int i = 0; i < 3; i++) {
            variant(i);
            assertEquals(legacy[i], Common.WhatsAppStatusFolderPath());
            // Wrapping mkdirs in assertTrue means the folder must not exist before this point.
            assertTrue(new File(Environment.getExternalStorageDirectory(), media[i] + "/Media/.Statuses").mkdirs());
            assertEquals((media[i] + "/Media/.Statuses").replace("/", "%2F").replace(" ", "%20"), Common.WhatsAppStatusFolderPath());
        }
        variant(-1);
        // With no variant flag set, no folder is reported.
        assertNull(Common.WhatsAppStatusFolderPath());
    }

    @Test
    public void saveGoesToTheVariantsFolderAndFailsWithoutTheStatus() throws Exception {
        Robolectric.setupContentProvider(ExternalStorageDocuments.class, ExternalStorageDocuments.AUTHORITY);
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses");
        statuses.mkdirs();
        new File(statuses, "s.mp4").createNewFile();
        // The document part ends with an encoded slash, so appending a file name gives that file's
        // document id inside the status folder.
        String document = "content://com.android.externalstorage.documents/tree/primary%3AWhatsApp%20Business%2FMedia%2F.Statuses"
                + "/document/primary%3AWhatsApp%20Business%2FMedia%2F.Statuses%2F";
        String[] folders = {Common.WhatsApp_Status, Common.WhatsAppBusiness_Status, Common.WhatsAppGB_Status};
        for (int i = 0; i < 3; i++) {
            variant(i);
            // Deleting the file first lets the isFile check prove that this copy created it, since
            // saved folders persist between runs.
            new File(folders[i], "s.mp4").delete();
            assertTrue(Common.copyFileInSavedDir(Person.app(), document + "s.mp4"));
            assertTrue(new File(folders[i], "s.mp4").isFile());
        }
        // A document id with no file behind it makes the copy return false.
        assertFalse(Common.copyFileInSavedDir(Person.app(), document + "gone.mp4"));
    }
}

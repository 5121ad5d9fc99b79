/*
 * Drives the launcher's home screen through Person. Each card shows its label. A card for an
 * uninstalled variant only shows a toast, while an installed one opens PermissionActivity on a
 * first visit and StatusActivity once a status screen has been reached. Back asks before
 * finishing.
 */
package com.welvetro.autodwonlaod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welvetro.autodwonlaod.Activities.HomeActivity;
import com.welvetro.autodwonlaod.Activities.PermissionActivity;
import com.welvetro.autodwonlaod.Activities.StatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensHomeWithThreeCards() throws Exception {
        // launch resolves the manifest's launcher intent and casts the result, so this also checks
        // that HomeActivity is the launcher.
        HomeActivity home = Person.launch();
        int[] cards = {R.id.whatsappCard, R.id.whatsappBusinessCard, R.id.whatsappGBCard};
        String[] labels = {"WhatsApp", "WhatsApp Business", "GB WhatsApp"};
        for (int i = 0; i < cards.length; i++) {
            CardView card = home.findViewById(cards[i]);
            assertTrue(card.isShown());
            // The label is read from each card's first child, so the TextView must stay first in
            // each card's layout.
            assertEquals(labels[i], ((TextView) card.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void cardOpensItsVariantOnlyWhenInstalled() throws Exception {
        int[] cards = {R.id.whatsappCard, R.id.whatsappBusinessCard, R.id.whatsappGBCard};
        String[] packages = {"com.whatsapp", "com.whatsapp.w4b", "com.gbwhatsapp"};
        String[] names = {"Whatsapp", "Whatsapp Business", "Whatsapp GB"};
        String[] headers = {"Whats App", "Whats App Business", "Whats App GB"};
        for (int i = 0; i < cards.length; i++) {
            // A fresh home is needed for each card because the first click must happen before the
            // package is installed. openPermission then installs it and launches another home.
            HomeActivity home = Person.launch();
            home.findViewById(cards[i]).performClick();
            // The toast names differ from both the card labels and the header extras; all the
            // arrays share one index per variant.
            assertEquals("Please Install " + names[i], ShadowToast.getTextOfLatestToast());
            // No activity may start when the package is missing.
            assertNull(shadowOf(home).getNextStartedActivity());

            PermissionActivity permission = Person.openPermission(cards[i], packages[i]);
            // The header text reaches PermissionActivity under the key headerPKey.
            assertEquals(headers[i], permission.getIntent().getStringExtra("headerPKey"));
        }

        // After the status screen has been seen once, a card opens it directly.
        Person.openStatus(R.id.whatsappGBCard, "com.gbwhatsapp");
        // Only the GB card has reached the status screen, yet the Business card now goes straight
        // to StatusActivity, whose header comes under a different key, headerKey.
        HomeActivity home = Person.launch();
        home.findViewById(R.id.whatsappBusinessCard).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Whats App Business", next.getStringExtra("headerKey"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        HomeActivity home = Person.launch();
        // The noButton must close the dialog without finishing the activity.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.noButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // A second back press shows a new dialog, so ShadowDialog is read again. Its yesButton
        // finishes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        assertTrue(home.isFinishing());
    }
}

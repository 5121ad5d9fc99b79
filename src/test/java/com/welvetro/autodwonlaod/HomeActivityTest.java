package com.welvetro.autodwonlaod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welvetro.autodwonlaod.Activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Starts the activity that the manifest names as the launcher, as the launcher would. */
    static HomeActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvetro.autodwonlaod");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (HomeActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherOpensHomeWithThreeCards() throws Exception {
        HomeActivity home = launch();
        int[] cards = {R.id.whatsappCard, R.id.whatsappBusinessCard, R.id.whatsappGBCard};
        String[] labels = {"WhatsApp", "WhatsApp Business", "GB WhatsApp"};
        for (int i = 0; i < cards.length; i++) {
            CardView card = home.findViewById(cards[i]);
            assertTrue(card.isShown());
            assertEquals(labels[i], ((TextView) card.getChildAt(0)).getText().toString());
        }
    }
}

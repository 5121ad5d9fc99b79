/*
 * Shows the start screen with one card for each of three WhatsApp variants, and asks for
 * confirmation on back. A tap on a card marks that variant in Common's static flags, then checks
 * through Common whether that variant is installed. If it is, StatusActivity opens directly when
 * getFirTime() is true, and PermissionActivity opens otherwise; either way the variant's display
 * name goes along as an extra. onResume clears all three flags so the cards respond again after
 * the user returns from either screen.
 */
package com.welvetro.autodwonlaod.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvetro.autodwonlaod.Common;
import com.welvetro.autodwonlaod.R;
import com.welvetro.autodwonlaod.WpPrefrence;

public class HomeActivity extends AppCompatActivity {

    /**
     * Rebuilt on every back press by ExitDialog.
     */
    Dialog dialog;
    WpPrefrence wp_prefrence;
    private Dialog dialogNav = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Created before the card listeners because callWhatsappActivity and its two siblings read
        // getFirTime() from it.
        wp_prefrence = new WpPrefrence(this);

        findViewById(R.id.whatsappCard).setOnClickListener(view -> {
            // The flag stops a second tap from starting the activity again until onResume clears
            // it; when the variant is not installed nothing starts, so the call clears it at once.
            // Setting one flag and clearing the other two leaves at most one variant marked.
            if (!Common.NORMAL_WHATSAPP){
                Common.NORMAL_WHATSAPP = true;
                Common.BUSINESS_WHATSAPP = false;
                Common.GB_WHATSAPP = false;
                callWhatsappActivity();
            }
        });

        findViewById(R.id.whatsappBusinessCard).setOnClickListener(view -> {
            if (!Common.BUSINESS_WHATSAPP){
                Common.BUSINESS_WHATSAPP = true;
                Common.NORMAL_WHATSAPP = false;
                Common.GB_WHATSAPP = false;
                callWhatsappBusinessActivity();
            }
        });

        findViewById(R.id.whatsappGBCard).setOnClickListener(view -> {
            if (!Common.GB_WHATSAPP){
                Common.GB_WHATSAPP = true;
                Common.NORMAL_WHATSAPP = false;
                Common.BUSINESS_WHATSAPP = false;
                callWhatsappGBActivity();
            }
        });

    }

    /**
     * Branches first on install state, then on getFirTime(). True goes to StatusActivity under the
     * extra "headerKey"; false goes to PermissionActivity under "headerPKey", which that screen
     * forwards as "headerKey" once storage access is settled. Any exception is only printed, and
     * the flag stays set until the next onResume.
     */
    public void callWhatsappActivity() {
        try {
            if (Common.whatsappInstalledOrNot(this)) {
                if (wp_prefrence.getFirTime()) {
                    startActivity(new Intent(this, StatusActivity.class).putExtra("headerKey","Whats App"));
                }else{
                    startActivity(new Intent(this, PermissionActivity.class).putExtra("headerPKey","Whats App"));
                }
            } else {
                Toast.makeText(this, "Please Install Whatsapp", Toast.LENGTH_SHORT).show();
                Common.NORMAL_WHATSAPP = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as callWhatsappActivity, using the business variant's install check, display name
     * and flag.
     */
    public void callWhatsappBusinessActivity() {
        try {
            if (Common.whatsappBusinessInstalledOrNot(this)) {
                if (wp_prefrence.getFirTime()) {
                    startActivity(new Intent(this, StatusActivity.class).putExtra("headerKey","Whats App Business"));
                }else{
                    startActivity(new Intent(this, PermissionActivity.class).putExtra("headerPKey","Whats App Business"));
                }
            } else {
                Toast.makeText(this, "Please Install Whatsapp Business", Toast.LENGTH_SHORT).show();
                Common.BUSINESS_WHATSAPP = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as callWhatsappActivity, using the GB variant's install check, display name and
     * flag.
     */
    public void callWhatsappGBActivity() {
        try {
            if (Common.whatsappGBInstalledOrNot(this)) {
                if (wp_prefrence.getFirTime()) {
                    startActivity(new Intent(this, StatusActivity.class).putExtra("headerKey","Whats App GB"));
                }else{
                    startActivity(new Intent(this, PermissionActivity.class).putExtra("headerPKey","Whats App GB"));
                }
            } else {
                Toast.makeText(this, "Please Install Whatsapp GB", Toast.LENGTH_SHORT).show();
                Common.GB_WHATSAPP = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user comes back from StatusActivity or PermissionActivity, so a card
        // tapped earlier can start its screen again.
        Common.NORMAL_WHATSAPP = false;
        Common.BUSINESS_WHATSAPP = false;
        Common.GB_WHATSAPP = false;
    }

    @Override
    public void onBackPressed() {
        ExitDialog();
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do nothing while it shows.
     * Only yes or no closes it: yes calls finishAffinity, which finishes this activity and those
     * below it in the task, and no simply dismisses the dialog.
     */
    public void ExitDialog() {
        dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.yesButton).setOnClickListener(view -> finishAffinity());
        dialog.findViewById(R.id.noButton).setOnClickListener(view -> {
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }
}

/*
 * Persists three per-variant URI strings and a first-time flag in the private SharedPreferences
 * file "USER PREFS". Getters fall back to an empty string or false when a key was never stored;
 * each setter commits synchronously through one editor kept for the object's life.
 */
package com.welvetro.autodwonlaod;

import android.content.Context;
import android.content.SharedPreferences;

public class WpPrefrence {
    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;
    String WhatsApp_Uri = "WhatsApp_Uri";
    String WhatsAppBusiness_Uri = "WhatsAppBusiness_Uri";
    String WhatsAppGB_Uri = "WhatsAppGB_Uri";

    public WpPrefrence(Context context) {
        this.appSharedPref = context.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE);
        // One editor serves every setter; since each commits at once, no change stays pending
        // between calls.
        this.prefEditor = this.appSharedPref.edit();
    }

    public String get_WhatsApp_Uri() {
        return this.appSharedPref.getString(this.WhatsApp_Uri, "");
    }

    public void set_WhatsApp_Uri(String uri) {
        this.prefEditor.putString(this.WhatsApp_Uri, uri).commit();
    }

    public String get_WhatsAppBusiness_Uri() {
        return this.appSharedPref.getString(this.WhatsAppBusiness_Uri, "");
    }

    public void set_WhatsAppBusiness_Uri(String uri) {
        this.prefEditor.putString(this.WhatsAppBusiness_Uri, uri).commit();
    }

    public String get_WhatsAppGb_Uri() {
        return this.appSharedPref.getString(this.WhatsAppGB_Uri, "");
    }

    public void set_WhatsAppGb_Uri(String uri) {
        this.prefEditor.putString(this.WhatsAppGB_Uri, uri).commit();
    }

    /**
     * False until setFirTime has stored a value under first_time.
     */
    public boolean getFirTime() {
        return this.appSharedPref.getBoolean("first_time", false);
    }

    public void setFirTime(boolean firstTime) {
        this.prefEditor.putBoolean("first_time", firstTime).commit();
    }
}

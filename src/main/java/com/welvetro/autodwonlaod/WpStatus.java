/*
 * Wraps one status file path plus a selection flag, and can travel in a Parcel between components.
 */
package com.welvetro.autodwonlaod;

import android.os.Parcel;
import android.os.Parcelable;

public class WpStatus implements Parcelable {
    public static final Parcelable.Creator<WpStatus> CREATOR = new Parcelable.Creator<WpStatus>() {
        public WpStatus createFromParcel(Parcel parcel) {
            return new WpStatus(parcel);
        }

        public WpStatus[] newArray(int size) {
            return new WpStatus[size];
        }
    };
    private String filepath;
    /**
     * Kept in memory only; writeToParcel does not write it, so it returns as false after
     * parceling.
     */
    public boolean selected = false;


    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Must read fields in the order writeToParcel wrote them; with a single string that is just
     * the path.
     */
    protected WpStatus(Parcel in) {
        this.filepath = in.readString();
    }

    public WpStatus(String filepath) {
        this.filepath = filepath;
    }

    public String getFilePath() {
        return this.filepath;
    }

    public void setFilePath(String filepath) {
        this.filepath = filepath;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filepath);
    }
}

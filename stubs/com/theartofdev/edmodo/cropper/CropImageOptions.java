// Stand-in for Android-Image-Cropper 2.8 (com.theartofdev.edmodo.cropper, not served here): the options the
// app sets, under the names it sets them: f = guidelines, G = activityMenuIconColor, c() = validate().
package com.theartofdev.edmodo.cropper;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {
    public CropImageView.Guidelines f = CropImageView.Guidelines.ON_TOUCH;
    /** Colour of the screen's Crop and Cancel labels. */
    public int G = Color.WHITE;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        f = CropImageView.Guidelines.values()[in.readInt()];
        G = in.readInt();
    }

    public void c() {
        if (f == null) {
            throw new IllegalArgumentException("Cannot set guidelines to null");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(f.ordinal());
        dest.writeInt(G);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}

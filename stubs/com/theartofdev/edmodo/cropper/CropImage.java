// Stand-in for Android-Image-Cropper 2.8 (com.theartofdev.edmodo.cropper, not served here): the builder and the
// result, under the names the app uses: ActivityBuilder.a = source, .b = options; ActivityResult.c = uri, .d = error.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    public static final class ActivityBuilder {
        public final Uri a;
        public final CropImageOptions b;

        public ActivityBuilder(Uri source) {
            a = source;
            b = new CropImageOptions();
        }
    }

    public static final class ActivityResult implements Parcelable {
        public final Uri c;
        public final Exception d;

        public ActivityResult(Uri uri, Exception error) {
            c = uri;
            d = error;
        }

        protected ActivityResult(Parcel in) {
            c = in.readParcelable(Uri.class.getClassLoader());
            d = (Exception) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(c, flags);
            dest.writeSerializable(d);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}

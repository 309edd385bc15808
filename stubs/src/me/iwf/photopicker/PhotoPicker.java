// Stand-in for PhotoPicker (me.iwf.photopicker), which no registry serves: starts PhotoPickerActivity for a result with the options.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    // Option extras of the picking intent.
    public static final String EXTRA_PHOTO_COUNT = "MAX_COUNT";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    public static final String EXTRA_CROP = "CROP";
    public static final String EXTRA_CROP_X = "CROP_X";
    public static final String EXTRA_CROP_Y = "CROP_Y";
    public static final String EXTRA_OPEN_CAMERA = "OPEN_CAMERA";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int count) {
            intent.putExtra(EXTRA_PHOTO_COUNT, count);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean enabled) {
            intent.putExtra(EXTRA_PREVIEW_ENABLED, enabled);
            return this;
        }

        public PhotoPickerBuilder setCrop(boolean crop) {
            intent.putExtra(EXTRA_CROP, crop);
            return this;
        }

        public PhotoPickerBuilder setCropXY(int x, int y) {
            intent.putExtra(EXTRA_CROP_X, x);
            intent.putExtra(EXTRA_CROP_Y, y);
            return this;
        }

        public PhotoPickerBuilder setOpenCamera(boolean open) {
            intent.putExtra(EXTRA_OPEN_CAMERA, open);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}

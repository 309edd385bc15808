// Stand-in for PhotoPicker's picking screen (me.iwf.photopicker), which no registry serves: the device (or a test) picks and sets the result.
package me.iwf.photopicker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Answers as the caller expects: result 2000 with PhotoPicker.KEY_SELECTED_PHOTOS (a list of paths)
 * from the album, 3000 with "CAMEAR_PATH" from the camera; back cancels.
 */
public class PhotoPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists no photos, unlike PhotoPicker; result stays cancelled.
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getBooleanExtra(PhotoPicker.EXTRA_OPEN_CAMERA, false) ? "拍照" : "选择照片");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}

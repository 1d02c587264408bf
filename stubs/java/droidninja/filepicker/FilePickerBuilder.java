// Stand-in for the droidninja photo picker's FilePickerBuilder (droidninja.filepicker), not the
// real library. pickPhoto starts a plain system pick (ACTION_GET_CONTENT, image/*) for request code
// 233; the caller reads the picked paths from the result extra "SELECTED_PHOTOS"
// (ArrayList<String>), which a test hands in as the result of that request.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

public class FilePickerBuilder {
    private int maxCount;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public void pickPhoto(Activity context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        context.startActivityForResult(intent, 233);
    }
}

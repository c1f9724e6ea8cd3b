package app.base.kit.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the system album to pick one image.
 */
public class AlbumUtils {

    /**
     * The request code the pick comes back with to onActivityResult; the data holds the image Uri.
     */
    public static final int REQUEST_ALBUM = 16;

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }
}

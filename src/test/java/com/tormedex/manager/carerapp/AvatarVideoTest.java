/*
 * Exercises the carer profile's avatar and intro-video uploads through the device gallery in a
 * Robolectric environment. openProfile grants the storage permissions, signs in and opens the
 * personal-information screen, and it returns the seeded carer record. Each test writes a file
 * under the public storage directories and hands it to app.pick before tapping 从相册选择. It then
 * checks the URL stored on the carer and the single matching entry in the backend's files.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.common.CropPictureActivity;
import com.tormedex.manager.activitys.nurs.NursePersonalInformationActivity;
import com.tormedex.manager.activitys.nurs.ResetAvatarActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import backend.Records;

/** The carer changes their avatar (gallery, crop, upload) and intro video from the profile. */
public class AvatarVideoTest extends AppTest {

    /**
     * Permissions are granted before signing in. The returned carer record is the one the backend
     * updates, so the tests read the new avatar and video URLs from it afterwards.
     */
    private JsonObject openProfile() {
        JsonObject carer = carerWithHospital();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("rl_cover_name");
        assertShown(NursePersonalInformationActivity.class, app.current());
        return carer;
    }

    /** A picture in the device's gallery. */
    private static File galleryPhoto() throws IOException {
        // mkdirs is called because the public DCIM directory may not exist yet in the test
        // environment.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "me.jpg");
        // The photo is a 60 by 60 bitmap of one solid colour, saved as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void carerPicksAvatarFromGallery() throws IOException {
        JsonObject carer = openProfile();
        File photo = galleryPhoto();
        // The file is handed to the picker before the tap that opens the gallery.
        app.pick(photo);
        app.tap("iv_avatar");
        assertTrue(app.describe(), app.shows("上传头像"));
        app.tap("从相册选择");

        // The field name avater is read exactly as the record stores it.
        String avatar = Records.text(carer, "avater");
        assertTrue(carer.toString(), avatar.endsWith(".jpg"));
        // Only the URL's path is kept. Exactly one stored file's path must end with it, which
        // shows the upload happened once.
        String key = Uri.parse(avatar).getPath();
        assertEquals(1, backend.records().count("files", file -> Records.text(file, "path").endsWith(key)));
    }

    @Test
    public void resetAvatarTakesAnAlbumPictureWithOnlyTheStoragePermission() throws IOException {
        openProfile();
        app.pick(galleryPhoto());
        // the avatar screen of its own (nothing opens it today), as it starts
        app.launch(ResetAvatarActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResetAvatarActivity.class));
        app.tap("mNurse_iv_head");
        app.tap("相册");
        // openProfile granted only the storage permissions, and picking from the album must not
        // show the permission-denied toast.
        assertTrue(app.describe(), !app.toasts().contains("相册权限被拒绝，前往开启拍照和录像权限"));
        assertShown(CropPictureActivity.class, app.current());
    }

    @Test
    public void carerUploadsIntroVideoFromFiles() throws IOException {
        JsonObject carer = openProfile();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File video = new File(dir, "intro.mp4");
        // The video is 2048 zero bytes, well below the size that triggers compression.
        Files.write(video.toPath(), new byte[2048]);
        app.pick(video);
        app.tap("rl_add_video");
        assertTrue(app.describe(), app.shows("选择视频"));
        // Camera and microphone permissions are never granted here, so 拍照 shows the notice instead
        // of recording.
        app.tap("拍照");
        assertTrue(app.describe(), app.shows("需要相机，录音权限才能使用!"));
        // The dialog is closed and reopened so that the album option can be chosen.
        app.tap("iv_close");
        app.tap("rl_add_video");
        app.tap("从相册选择");

        String url = Records.text(carer, "videoUrl");
        assertTrue(carer.toString(), url.endsWith(".mp4"));
        String key = Uri.parse(url).getPath();
        assertEquals(1, backend.records().count("files", file -> Records.text(file, "path").endsWith(key)));
        assertTrue(app.find("video_player").isShown());
    }

    /** A video of 15 MB or more goes to compression first; when the decoder gives no width, height or bitrate it is sent as it is. */
    @Test
    public void carerUploadsLargeIntroVideoFromFiles() throws IOException {
        JsonObject carer = openProfile();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File video = new File(dir, "long.mp4");
        // 16 × 1024 × 1024 is 16,777,216 bytes, which reaches the 15 MB compression path.
        Files.write(video.toPath(), new byte[16 * 1024 * 1024]);
        app.pick(video);
        app.tap("rl_add_video");
        app.tap("从相册选择");

        String url = Records.text(carer, "videoUrl");
        assertTrue(carer.toString(), url.endsWith(".mp4"));
        assertTrue(app.find("video_player").isShown());
    }
}

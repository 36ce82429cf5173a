/*
 * Exercises ImageUploader against a local server that StandInServer starts for each test. setUp
 * signs in a guest user, saves it as the current user, clears any token an earlier test left
 * behind and records each result as "code url". Tests run in name order, and the uploader's token
 * outlives a single instance, as the second uploader in a_ shows. Results arrive through HTTP
 * callbacks on the main looper, so every wait idles that looper in a loop for up to fifteen
 * seconds. Stored objects are read back from the server's UploadStorage host and compared with the
 * local files.
 */
package com.norvarel.bridge.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarel.framework.core.common.App;
import com.norvarel.bridge.function.uploadimage.QWebImageActivity;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.qukan.ui.photoview.PhotoView;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.utils.GCViewTools;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import stubs.server.UploadStorage;

/**
 * Uploads through the stand-in token server and OSS bucket; a failed token ends the uploads that
 * waited for it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImageUploaderTest {

    /**
     * A successful result is "0 " followed by this domain and the object key; stored() strips that
     * prefix to get the key.
     */
    private static final String DOMAIN = "https://img.storage.example/";

    private StandInServer server;
    private ImageUploader uploader;
    private UserInfo signedIn;
    /**
     * Each entry is the result code, a space and the URL the listener received, for example "3
     * null" for a failure without a URL.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // The SDK gets the application before any login or upload call in this class.
        App.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start();
        // the SDK's bridge provider hands out the manifest's native id (1001) and the signed-in user's token
        List<UserInfo> user = new ArrayList<>();
        // The login answers asynchronously and only onSuccess records the user; awaitTrue below
        // fails setUp if none arrives within fifteen seconds.
        LoginManager.getInstance().guestLogin(Robolectric.buildActivity(Activity.class).get(), new LoginCallback<LoginResult<UserInfo>>() {
            public void onSuccess(LoginResult<UserInfo> result) {
                user.add(result.data);
            }

            public void onFailed(Throwable error) {
            }

            public void onCancel() {
            }
        });
        awaitTrue(() -> !user.isEmpty());
        signedIn = user.get(0);
        // This user is saved as the current one; c_errorCodes clears it to force a failure and
        // saves it again afterwards.
        UserInfoManager.saveUserInfo(signedIn);
        uploader = new ImageUploader();
        // A null token answer drops the token of an earlier test, whose server is gone.
        uploader.onResponse(true, 0, 200010, null, null);
        // The biz appears in every key as img/1001/avatar/.
        uploader.setBiz("avatar");
        uploader.setListener((url, code) -> results.add(code + " " + url));
    }

    @After
    public void tearDown() {
        // Each test gets its own server from setUp, and this stops it.
        server.stop();
    }

    @Test
    public void a_uploadsWithANewToken() throws Exception {
        File file = image(40, 30, false);
        // another uploader's image waits for the same token; its result goes to its own listener
        ImageUploader other = new ImageUploader();
        other.setBiz("avatar");
        List<String> others = Collections.synchronizedList(new ArrayList<String>());
        other.setListener((url, code) -> others.add(code + " " + url));
        File otherFile = image(30, 20, false);
        // Both uploads start before the looper is idled, so the token the first one asks for is
        // still pending when the second one queues.
        assertTrue(uploader.uploadImage(file.getPath(), 100));
        assertTrue(other.uploadImage(otherFile.getPath(), 100));
        String result = await();
        // The key is built from the native id and the biz and ends in .jpg, although image()
        // writes a PNG.
        assertTrue(result, result.startsWith("0 " + DOMAIN + "img/1001/avatar/") && result.endsWith(".jpg"));
        // At quality 100 and this small size, the stored object is expected to be the file's exact
        // bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()), stored(result));
        awaitTrue(() -> !others.isEmpty());
        assertArrayEquals(Files.readAllBytes(otherFile.toPath()), stored(others.get(0)));
        // The other image's result went to its own listener only, so this list holds one entry.
        assertEquals(1, results.size());
    }

    @Test
    public void b_compressesByQualityOrSize() throws Exception {
        // Quality 25 on a 200x100 image is expected to store a 100x50 image, half of each side.
        uploader.uploadImage(image(200, 100, false).getPath(), 25);
        Bitmap half = decodeStored(await());
        assertEquals(100, half.getWidth());
        assertEquals(50, half.getHeight());

        File big = image(300, 300, true);
        // rate = sqrt(whole KiB / 150), with integer division for KiB. A 600 KiB file gives rate 2
        // and an expected width of floor(300 / 2) = 150. Random noise keeps the PNG large enough
        // that rate > 1, which needs at least 151 KiB.
        double rate = Math.sqrt((big.length() / 1024) / 150.0);
        assertTrue(rate > 1);
        // results still holds the first upload's result, and await() returns the oldest entry, so
        // it is cleared first.
        results.clear();
        uploader.uploadImage(big.getPath(), 100);
        Bitmap scaled = decodeStored(await());
        assertEquals((int) Math.floor(300 / rate), scaled.getWidth());
    }

    @Test
    public void c_errorCodes() throws Exception {
        // A missing file is expected to fail at once, without idling the looper, with code 3 and
        // no URL.
        uploader.uploadImage("/no/such/file.png", 0);
        assertEquals("3 null", results.remove(0));

        // a manifest whose native id is no number
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // The application's metaData is changed in place, so the next upload reads the new
        // GC_NATIVE_ID; a value that is not a number gives code 9 at once.
        metaData.putString("GC_NATIVE_ID", "not a number");
        uploader.uploadImage(image(10, 10, false).getPath(), 0);
        assertEquals("9 null", results.remove(0));

        // The id is restored, so the missing user is the only cause left for the next failure.
        metaData.putString("GC_NATIVE_ID", "1001");
        UserInfoManager.saveUserInfo(null);
        uploader.uploadImage(image(10, 10, false).getPath(), 0);
        // Unlike the two cases before it, this failure is awaited rather than read at once; its
        // code is 5.
        assertEquals("5 null", await());

        results.clear();
        // Feeding the null token answer directly is expected to report code 8 to the listener
        // without idling the looper.
        uploader.onResponse(true, 0, 200010, null, null);
        assertEquals("8 null", results.get(0));

        // nothing of the failed uploads waits for the next token: its upload is the only one
        results.clear();
        UserInfoManager.saveUserInfo(signedIn);
        File next = image(20, 20, false);
        uploader.uploadImage(next.getPath(), 100);
        assertArrayEquals(Files.readAllBytes(next.toPath()), stored(await()));
        // Idles the main looper for about 50 × 10 ms more, so a late callback from the failed
        // uploads would show up in the count below.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, results.size());
    }

    @Test
    public void d_anUploadedImageShowsInTheViewerAndThroughGCViewTools() throws Exception {
        uploader.uploadImage(image(40, 30, false).getPath(), 100);
        // substring(2) drops the "0 " code prefix and leaves the URL.
        String url = await().substring(2);
        ImageView view = new ImageView(App.get());
        // The 40x30 layout size is set before GCViewTools is handed the view.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        GCViewTools.setImageView(view, url);
        Intent intent = new Intent(App.get(), QWebImageActivity.class)
                .putStringArrayListExtra("image_urls", new ArrayList<>(Collections.singletonList(url)));
        ActivityController<QWebImageActivity> viewer = Robolectric.buildActivity(QWebImageActivity.class, intent).setup();
        PhotoView photo = viewer.get().findViewById(R.id.photoIm);
        // Waits until both the plain ImageView and the viewer's PhotoView have a drawable from the
        // uploaded URL.
        awaitTrue(() -> view.getDrawable() != null && photo.getDrawable() != null);
        // turned, the viewer shows its page's image again
        PhotoView turned = viewer.recreate().get().findViewById(R.id.photoIm);
        awaitTrue(() -> turned.getDrawable() != null);
    }

    /**
     * Writes a w x h PNG to a temp file. Without noise it is one opaque colour; with noise each
     * pixel gets random colour bits, and | 0xff000000 sets full alpha. Seeding Random with w gives
     * the same pixels for a size on every run.
     */
    private File image(int w, int h, boolean noise) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Random random = new Random(w);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                bitmap.setPixel(x, y, noise ? random.nextInt() | 0xff000000 : 0xff3366cc);
            }
        }
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private byte[] stored(String result) {
        UploadStorage storage = server.host(UploadStorage.TOKEN_HOST);
        return storage.object(result.substring(("0 " + DOMAIN).length()));
    }

    private Bitmap decodeStored(String result) {
        byte[] bytes = stored(result);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The first result; HTTP callbacks come on the main looper. */
    private String await() throws InterruptedException {
        // Returns the oldest entry, not the newest, so callers clear results between uploads.
        awaitTrue(() -> !results.isEmpty());
        return results.get(0);
    }

    /**
     * Polls the condition, idling the main looper and sleeping 10 ms between checks, until it
     * holds or 15000 ms pass. The closing assert evaluates it once more, so a condition that turns
     * true at the deadline still passes.
     */
    private static void awaitTrue(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Robolectric tests that open an order's screen, take the intent its action_take_photo menu item
 * starts, and launch CameraActivity with it. There is no camera, so pictures are handed by
 * reflection straight to CameraView's engine callbacks. The saved JPEGs are then listed under the
 * intent's mainPath. The first test checks that photos are named <orderId>_photo_<n>.jpg with n
 * rising. The second checks that a new picture taken beside an existing photo 2 becomes photo 3
 * and leaves photo 2 untouched.
 */
package com.brinerex.sellforge.camera.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.orders.activities.OrderDetailsActivity;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** Order photos (the order screen's action_take_photo): a picture taken is kept under the order's files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    @Test
    public void pictureTakenIsSavedAsTheOrdersNextPhoto() throws Exception {
        DemoData.open();
        long dealer = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        // The OrderEntry built here gives a header id for dealer D01 and customer C001, and that
        // id prefixes every photo file name.
        long order = new OrderEntry(0, dealer, AppUtils.database.selectLong("customers", "id", "code", "C001", 0), "", false).getHeaderId();
        Intent intent = takePhotoIntent(order);
        // mainPath comes from the intent the order screen built, so the test lists the same
        // directory CameraActivity writes to.
        String mainPath = intent.getStringExtra("mainPath");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        // no camera here: the picture arrives as the camera engine hands it to the view
        takePicture(activity.findViewById(R.id.camera), jpeg());
        // A second picture checks the numbering: the two become _photo_1 and _photo_2.
        takePicture(activity.findViewById(R.id.camera), jpeg());
        // settle gives the saves time to finish and their posted work time to run before the
        // directory is listed.
        settle();

        String[] photos = new File(mainPath).list((dir, name) -> name.startsWith(order + "_photo"));
        // File.list returns names in no set order, so they are sorted before comparing with the
        // expected array.
        java.util.Arrays.sort(photos);
        assertArrayEquals(new String[]{order + "_photo_1.jpg", order + "_photo_2.jpg"}, photos);
        Bitmap saved = BitmapFactory.decodeFile(mainPath + "/" + order + "_photo_2.jpg");
        assertNotNull(saved);
        // 8 is the width of the bitmap jpeg() encodes, so the file holds the picture's data and
        // decodes.
        assertEquals(8, saved.getWidth());
        Screens.save(activity, "CameraActivity");
    }

    /** The intent that the order screen's action_take_photo starts for the order. */
    private static Intent takePhotoIntent(long order) throws InterruptedException {
        ActivityController<OrderDetailsActivity> orderScreen = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", order)).setup();
        settle();
        shadowOf(orderScreen.get()).clickMenuItem(R.id.action_take_photo);
        Intent intent = shadowOf(orderScreen.get()).getNextStartedActivity();
        // The started intent must resolve to a declared activity, so it can actually launch
        // CameraActivity.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // The order screen is paused and stopped, as when another activity covers it, before
        // CameraActivity is built.
        orderScreen.pause().stop();
        return intent;
    }

    /**
     * Forty main-looper passes, sleeping 50 ms before each, about two seconds, so background work
     * finishes and its posted results run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * An 8 × 6 bitmap filled red and compressed to JPEG at quality 90, giving small picture bytes
     * that decode.
     */
    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The view's engine callback with a picture's data, as the camera engine calls it. */
    private static void takePicture(CameraView view, byte[] data) throws Exception {
        // The Stub's declared no-argument constructor and CameraView's mCameraCallbacks field are
        // reached by reflection and made accessible; only the Stub's data is filled in.
        Constructor<PictureResult.Stub> stubConstructor = PictureResult.Stub.class.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        PictureResult.Stub stub = stubConstructor.newInstance();
        stub.data = data;
        Field callbacksField = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacksField.setAccessible(true);
        Object callbacks = callbacksField.get(view);
        // dispatchOnPictureTaken is looked up on the callbacks object's runtime class, so it is
        // found whatever that class is named.
        java.lang.reflect.Method dispatch = callbacks.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(callbacks, stub);
        // Idling runs whatever the callback posted to the main looper before the next picture is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pictureTakenAfterAnEarlierPhotoWasDeletedKeepsTheLaterPhoto() throws Exception {
        DemoData.open();
        long dealer = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        long order = new OrderEntry(0, dealer, AppUtils.database.selectLong("customers", "id", "code", "C001", 0), "", false).getHeaderId();
        Intent intent = takePhotoIntent(order);
        String mainPath = intent.getStringExtra("mainPath");
        // photo 1 was deleted: only photo 2 is left
        new File(mainPath).mkdirs();
        byte[] second = jpeg();
        java.nio.file.Files.write(new File(mainPath, order + "_photo_2.jpg").toPath(), second);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        takePicture(activity.findViewById(R.id.camera), jpeg());
        settle();

        // Photo 2's bytes must be unchanged, which shows the new picture was not written over it.
        assertArrayEquals("photo 2 was overwritten", second, java.nio.file.Files.readAllBytes(new File(mainPath, order + "_photo_2.jpg").toPath()));
        String[] photos = new File(mainPath).list((dir, name) -> name.startsWith(order + "_photo"));
        java.util.Arrays.sort(photos);
        // The new picture becomes photo 3, one past the existing photo 2, and the free number 1 is
        // not reused.
        assertArrayEquals(new String[]{order + "_photo_2.jpg", order + "_photo_3.jpg"}, photos);
    }
}

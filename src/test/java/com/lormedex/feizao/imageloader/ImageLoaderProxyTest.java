/*
 * Runs the image loading path end to end with native graphics, writing small single-colour PNG
 * files and checking the centre pixel of what the ImageView finally shows. Loads go through
 * ImageLoaderProxy and the core ImageLoader request builder and finish on the main looper, so
 * awaitColor keeps idling that looper and reading the view until the wanted colour appears. The
 * tests cover a plain file, a request builder left unchanged by a later one, and a missing file
 * that falls back to a drawable.
 */
package com.lormedex.feizao.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.zenlemex.core.image.ImageLoader;
import tv.zenlemex.core.image.ImageRequestBuilder;

/** Images shown through ImageLoaderProxy, GlideImageLoader and the core GlideEngine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderProxyTest {

    /**
     * Reading the centre pixel gives one colour even after scaling into the view, since each test
     * picture is a single colour.
     */
    private static int centerColor(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Runs the main looper until the view shows a drawable of the wanted center colour. */
    private static int awaitColor(ImageView view, int wanted) throws InterruptedException {
        int color = 0;
        // At most 200 passes with 25 ms sleeps, about five seconds; the loop stops early once the
        // colour matches.
        for (int i = 0; i < 200 && color != wanted; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            // Placeholder or non-bitmap drawables count as colour 0, so the loop goes on until the
            // loaded bitmap arrives.
            color = drawable instanceof BitmapDrawable ? centerColor(drawable) : 0;
            Thread.sleep(25);
        }
        // The last colour read is returned, so a timeout fails the caller's assertEquals with the
        // colour actually shown.
        return color;
    }

    private static ImageView imageView() {
        ImageView view = new ImageView(FeizaoApp.mContext);
        // Fixed 40 by 40 layout params give the loader a target size without attaching the view to
        // a window.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        return view;
    }

    private static File picture(int color) throws Exception {
        File file = File.createTempFile("picture", ".png");
        // A 20 by 20 ARGB_8888 bitmap filled with one colour and saved as lossless PNG keeps the
        // exact colour through the load.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void fileIsShownInTheImageView() throws Exception {
        File file = picture(Color.RED);
        ImageView view = imageView();

        ImageLoaderProxy.getInstance().displayPlain(FeizaoApp.mContext, view, file.getPath());

        assertEquals(Color.RED, awaitColor(view, Color.RED));
    }

    @Test
    public void aRequestLoadsItsOwnModelThoughAnotherWasBuiltSince() throws Exception {
        ImageRequestBuilder red = ImageLoader.getInstance().with(FeizaoApp.mContext).model(picture(Color.RED));
        // A second request with a blue picture is built after the red one and never used; the red
        // builder must still load red.
        ImageLoader.getInstance().with(FeizaoApp.mContext).model(picture(Color.BLUE));
        ImageView view = imageView();

        red.into(view);

        assertEquals(Color.RED, awaitColor(view, Color.RED));
    }

    @Test
    public void missingFileShowsTheErrorDrawable() throws Exception {
        ImageView view = imageView();

        ImageLoaderProxy.getInstance().displayResized(FeizaoApp.mContext, view, "/no/such/file.png",
                R.drawable.icon_loading, R.drawable.bg_user_default);

        // The grey expected from the error drawable; the returned drawable must also be a bitmap.
        int grey = Color.rgb(0xb0, 0xb0, 0xb0);
        assertEquals(grey, awaitColor(view, grey));
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }
}

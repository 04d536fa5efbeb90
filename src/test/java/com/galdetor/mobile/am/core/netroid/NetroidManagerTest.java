/*
 * Loads a PNG through NetroidManager from the test server and checks display, caching, the error
 * fallback and URL encoding. The file is written under a non-ASCII name into the server's store
 * directory. Order matters: the first download fills the bitmap cache that the later calls depend
 * on.
 */
package com.galdetor.mobile.am.core.netroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.netroid.toolbox.ImageLoader;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

public class NetroidManagerTest extends AppTestCase {

    private static int resIdOf(ImageView view) {
        // The resource id the shown drawable was made from tells the default image from the error
        // image.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void picturesUnderChineseNamesShowAndAreCachedMissingOnesShowTheErrorImage() throws Exception {
        // A 3x2 PNG kept by the stand-in, served by GET /files/<name>.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(server.store().dir(), "回单图片.png"));
        String url = server.baseUrl() + "/files/回单图片.png";
        ImageView plain = new ImageView(app());
        NetroidManager.displayImage(url, plain);
        // The image arrives from another thread; waitFor keeps the main looper running until it is
        // set.
        waitFor(() -> plain.getDrawable() != null);
        assertEquals(3, bitmapOf(plain).getWidth());

        // The bitmap cache answers at once, and the default image is not put over it.
        NetworkImageView cached = new NetworkImageView(app());
        NetroidManager.displayImage(url, cached, R.drawable.green_bg, R.drawable.red_bg);
        // The same Bitmap object, with no waiting: the second view is served from the cache during
        // the call.
        assertSame(bitmapOf(plain), bitmapOf(cached));
        final List<Object> answers = new ArrayList<>();
        NetroidManager.getBitmapFromUrl(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap, boolean isImmediate) {
                answers.add(bitmap);
                answers.add(isImmediate);
            }

            @Override
            public void onError(NetroidError error) {
                answers.add(error);
            }
        });
        // isImmediate true shows the answer came from the cache within the call, not later.
        assertEquals(List.of(bitmapOf(plain), true), answers);

        NetworkImageView missing = new NetworkImageView(app());
        NetroidManager.displayImage(server.baseUrl() + "/files/没有.png", missing, R.drawable.green_bg, R.drawable.red_bg);
        // The default image shows first; the error image replaces it once the failed request comes
        // back.
        assertEquals(R.drawable.green_bg, resIdOf(missing));
        waitFor(() -> resIdOf(missing) == R.drawable.red_bg);
        // Non-ASCII characters become percent-encoded bytes, while ':', '/', '?' and '=' stay as
        // they are.
        assertEquals("http://h/a%E5%9B%BE.png?x=1", NetroidManager.encodeURL("http://h/a图.png?x=1"));
    }
}

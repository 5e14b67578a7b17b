// Stand-in for Glide's com.bumptech.glide.load.resource.bitmap.BitmapResource.
package v3;

import android.graphics.Bitmap;

public final class BitmapResource implements o3.Resource {
    private final Bitmap bitmap;

    private BitmapResource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static o3.Resource obtain(Bitmap bitmap, p3.BitmapPool pool) {
        return bitmap == null ? null : new BitmapResource(bitmap);
    }

    @Override
    public Object get() {
        return bitmap;
    }
}

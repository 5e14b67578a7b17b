// Stand-in for Glide's com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool (type only).
package p3;

public interface BitmapPool {
}

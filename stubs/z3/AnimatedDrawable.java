// Stand-in for Glide's com.bumptech.glide.load.resource.gif.GifDrawable (type only).
package z3;

public abstract class AnimatedDrawable extends android.graphics.drawable.Drawable {
}

// Stand-in for Glide's com.bumptech.glide.load.Options (type only).
package m3;

public final class Options {
}

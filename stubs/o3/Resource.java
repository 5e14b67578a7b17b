// Stand-in for Glide's com.bumptech.glide.load.engine.Resource.
package o3;

public interface Resource {
    Object get();
}

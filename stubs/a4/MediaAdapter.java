// Stand-in for Glide's com.bumptech.glide.load.resource.transcode.ResourceTranscoder (under its obfuscated name).
package a4;

public interface MediaAdapter {
    o3.Resource transcode(o3.Resource toTranscode, m3.Options options);
}

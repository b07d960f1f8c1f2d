/*
 * Stand-in for the Luban image compressor (not served by any registry): the filter that tells
 * Luban.Builder which loaded paths to compress.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    /** True when the image at this path should be compressed. */
    boolean apply(String path);
}

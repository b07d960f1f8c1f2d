/*
 * Stand-in for the Luban image compressor (not served by any registry): the test Luban.Builder's
 * filter applies to the loaded path.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    /** True when the image at this path should be compressed. */
    boolean apply(String path);
}

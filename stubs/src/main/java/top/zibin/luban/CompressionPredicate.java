// Replacement of Luban's CompressionPredicate (top.zibin:Luban, not served by Maven Central) for
// this project: decides which files are compressed.
package top.zibin.luban;

/**
 * Returns true for a path that should be compressed; refused files are passed on as they are.
 */
public interface CompressionPredicate {

    boolean apply(String path);
}

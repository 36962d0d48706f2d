/*
 * Single-method interface exposing release().
 */
package unnamed;

@lx1
public interface Releasable3 {

    @lx1
    void release();
}

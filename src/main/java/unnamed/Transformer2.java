/*
 * One-argument function type whose invoke maps a P1 value to an R.
 */
package unnamed;

public interface Transformer2<P1, R> extends FunctionBase<R> {
    R invoke(P1 p1);
}

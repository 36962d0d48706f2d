/*
 * Joins TypedFunctionBase with a three-type FoldFunction and adds no members.
 */
package unnamed;

public interface TypedFunction3<D, E, V> extends TypedFunctionBase<V>, FoldFunction<D, E, V> {
}

/*
 * A reflective function whose two-argument invoke forwards both arguments to call on getOwner()'s
 * result. The second constructor takes the owner class from a container and passes 0 as the last
 * argument for a ClassReference and 1 otherwise.
 */
package unnamed;

public class ReflectiveCallAdapter extends ReflectiveFunction {

    @SinceKotlin(version = "1.4")
    public ReflectiveCallAdapter(Class jClass, String signature, String adapted, int arity) {
        super(jClass, signature, adapted, arity);
    }

    @Override
    public Object invoke(Object receiver1, Object receiver2) {
        return this.getOwner().call(receiver1, receiver2);
    }

    public ReflectiveCallAdapter(DeclarationContainer replaceCallAdapter, String name, String descriptor) {
        super(((ClassBasedContainer) replaceCallAdapter).getOwnerClass(), name, descriptor, (int) ((replaceCallAdapter instanceof ClassReference) ? 0 : 1));
    }
}

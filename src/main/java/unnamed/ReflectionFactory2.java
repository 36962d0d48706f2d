/*
 * Default factory that turns Java classes, functions and properties into the reflection handle
 * types used elsewhere. Class lookups build a new ClassReference on each call and ignore the
 * internal name, and the property and function adapters return their argument unchanged. The type
 * helpers build a new ItemGroupImpl with adjusted flags or outer type. Lambdas render as their
 * first generic interface name with the functions package prefix removed.
 */
package unnamed;

import java.util.List;

public class ReflectionFactory2 {
    public static final String KOTLIN_FUNCTIONS_PACKAGE = "kotlin.jvm.functions.";

    public KClass createKotlinClass(Class jClass) {
        return new ClassReference(jClass);
    }

    public KClass createKotlinClassNamed(Class jClass, String internalName) {
        return new ClassReference(jClass);
    }

    public KGroup createFunction(FunctionBase functionBase) {
        return functionBase;
    }

    public KClass getOrCreateKotlinClass(Class jClass) {
        return new ClassReference(jClass);
    }

    public KClass getOrCreateKotlinClassNamed(Class jClass, String internalName) {
        return new ClassReference(jClass);
    }

    public KPackage getOrCreateKotlinPackage(Class jClass, String moduleName) {
        return new PackageReference(jClass, moduleName);
    }

    @SinceVersion(
            version = "1.6"
    )
    public ItemGroup markNullable(ItemGroup type) {
        // ORs in flag value 2 and keeps the other bits, so flags 4 become 6 and flags 0 become 2.
        int flags = ((ItemGroupImpl) type).getFlags() | 2;
        return new ItemGroupImpl(type.getHeader(), type.getItems(), ((ItemGroupImpl)type).getOuterType(), flags);
    }

    public PropertyHandle asKClassOf(PropertyReferenceBase property) {
        return property;
    }

    public PropertyAccessor asKProperty(CallableReferenceBase property) {
        return property;
    }

    public KeyedAccessor asKMutableProperty(FunctionReferenceBase property) {
        return property;
    }

    public KMutableCollection asKMutableCollection(MutableCollectionReference property) {
        return property;
    }

    @SinceVersion(
            version = "1.6"
    )
    public ItemGroup markNotNull(ItemGroup type) {
        // ORs in flag value 4 in the same way, so flags 2 become 6, and flags that already contain
        // 4 stay as they are.
        int flags = ((ItemGroupImpl) type).getFlags() | 4;
        return new ItemGroupImpl(type.getHeader(), type.getItems(), ((ItemGroupImpl)type).getOuterType(), flags);
    }

    @SinceVersion(
            version = "1.6"
    )
    public ItemGroup withOuterType(ItemGroup type, ItemGroup outerType) {
        // Keeps the header, items and flags, and replaces only the outer type.
        return new ItemGroupImpl(type.getHeader(), type.getItems(), outerType, ((ItemGroupImpl) type).getFlags());
    }

    public MutableProperty1Handle asKMutableProperty1(MutablePropertyReference1 property) {
        return property;
    }

    public Function2 asKMutableProperty2(ReflectiveFunction property) {
        return property;
    }

    @SinceVersion(
            version = "1.3"
    )
    public String renderLambdaToString(ArityFunction lambda) {
        // Uses the first generic interface of the lambda's class, so that class must implement at
        // least one. For example, a name starting kotlin.jvm.functions.Function1 is returned from
        // Function1 onward, and names without the prefix are returned whole.
        String name = lambda.getClass().getGenericInterfaces()[0].toString();
        // Strip the "kotlin.jvm.functions." prefix (21 characters)
        return name.startsWith("kotlin.jvm.functions.") ? name.substring(21) : name;
    }

    @SinceVersion(
            version = "1.1"
    )
    public String renderFunctionToString(Lambda function) {
        return this.renderLambdaToString(function);
    }

    @SinceVersion(
            version = "1.4"
    )
    public void setTypeParameterBounds(TypeParameterBuilder typeParameter, List<ItemGroup> bounds) {
        ((TypeParameterImpl) typeParameter).setUpperBounds(bounds);
    }

    @SinceVersion(
            version = "1.4"
    )
    public ItemGroup createType(ClassifierBase classifier, List<TypeProjection> arguments, boolean isMarkedNullable) {
        // Builds the type from its classifier and argument projections, with nullability passed
        // directly instead of set as a flag.
        return new ItemGroupImpl(classifier, arguments, isMarkedNullable);
    }

    @SinceVersion(
            version = "1.4"
    )
    public TypeParameterBuilder createTypeParameter(Object container, String name, KVariance variance, boolean isReified) {
        return new TypeParameterImpl(container, name, variance, isReified);
    }
}

/*
 * Runtime-retained annotation, allowed only on classes, that carries a fixed set of single-letter
 * metadata elements. Each element's MetadataField name matches the element's own name, so a reader
 * can find values by that name.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.RetentionPolicy;

@java.lang.annotation.Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(ElementType.TYPE)
@RestrictTargets(
        allowedTargets = {AnnotationTargetKind.CLASS}
)
@VersionSince(
        version = "1.3"
)
public @interface ClassMetadata {
    @MetadataField(
            name = "c"
    )
    String c() default "";

    @MetadataField(
            name = "f"
    )
    String f() default "";

    @MetadataField(
            name = "i"
    )
    int[] i() default {};

    @MetadataField(
            name = "l"
    )
    int[] l() default {};

    @MetadataField(
            name = "m"
    )
    String m() default "";

    @MetadataField(
            name = "n"
    )
    String[] n() default {};

    @MetadataField(
            name = "s"
    )
    String[] s() default {};

    // v is the only element whose default is not empty: it defaults to 1.
    @MetadataField(
            name = "v"
    )
    int v() default 1;
}

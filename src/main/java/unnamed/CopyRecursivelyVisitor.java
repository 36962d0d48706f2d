/*
 * Function object bound to a copy action, source and target roots and an error action; each
 * visited path and its attributes are forwarded with those four values to
 * CopyRecursively.copyEntry, whose FileVisitResult tells the file walk how to go on.
 */
package unnamed;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

public final class CopyRecursivelyVisitor extends CallableReference implements FoldFunction<Path, BasicFileAttributes, FileVisitResult> {
   public final Function3<CopyOptions, Path, Path, FileVisitOption> copyAction;
   public final Path source;
   public final Path target;
   public final Function3<Path, Path, Exception, UnitResult> errorAction;

   public CopyRecursivelyVisitor(Function3<? super CopyOptions, ? super Path, ? super Path, ? extends FileVisitOption> copyAction, Path source, Path target, Function3<? super Path, ? super Path, ? super Exception, ? extends UnitResult> errorAction) {
      // Passes the arity 2, the owning class, the name "copy" and a JVM signature whose six
      // parameters match, in order, the arguments handed to copyEntry below.
      super(2, PathsKt.class, "copy", "copyToRecursively$copy$PathsKt__PathRecursiveFunctionsKt(Lkotlin/jvm/functions/Function3;Ljava/nio/file/Path;Ljava/nio/file/Path;Lkotlin/jvm/functions/Function3;Ljava/nio/file/Path;Ljava/nio/file/attribute/BasicFileAttributes;)Ljava/nio/file/FileVisitResult;", 0);
      // Unchecked casts narrow the wildcard function types to exact ones; generics are erased, so
      // nothing is checked at runtime.
      this.copyAction = (Function3<CopyOptions, Path, Path, FileVisitOption>)copyAction;
      this.source = source;
      this.target = target;
      this.errorAction = (Function3<Path, Path, Exception, UnitResult>)errorAction;
   }

   @Override
   @NotNull
   public final FileVisitResult invoke(@NotNull Path path, @NotNull BasicFileAttributes attributes) {
      // Null arguments are rejected here, before any copying starts; the error names them p0 and
      // p1.
      Intrinsics.checkNotNullParameter(path, "p0");
      Intrinsics.checkNotNullParameter(attributes, "p1");
      return CopyRecursively.copyEntry(this.copyAction, this.source, this.target, this.errorAction, path, attributes);
   }
}

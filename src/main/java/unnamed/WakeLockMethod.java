/*
 * Method annotation carrying a wake-lock tag, a level and release flags. Its CLASS retention keeps
 * it in class files but not visible to reflection at run time.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that works with a wake lock.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface WakeLockMethod {
  static final String DEFAULT_TAG = "NO_TAG";
  /**
   * The default repeats the literal "NO_TAG" rather than referring to DEFAULT_TAG, so the two must
   * be changed together.
   */
  public String tag() default "NO_TAG";
  public WakeLockLevel level() default WakeLockLevel.PARTIAL_WAKE_LOCK;
  /**
   * By default no release flags are set.
   */
  public ReleaseWakeupMode[] flags() default {};
}

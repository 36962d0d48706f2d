/*
 * Checked exception with no fields; callers recognize it by type alone.
 */
package ru.com.fendania.zulumobile.core.tasks;

public class RerunTaskException extends Exception {
}

/*
 * Memberless marker annotation with default class-file retention and no target restriction.
 */
package unnamed;

public @interface MarkerAnnotation2 { }

/*
 * An empty class with no fields or methods.
 */
package ru.com.fendania.zulumobile.ui.widget;

public class ConstructorMarker {

}

/*
 * Declares an empty class with no fields or methods.
 */
package ui;

public class SPanel {
}

/*
 * An empty marker interface that declares no methods or constants.
 */
package element;

public interface ElementListener {
}

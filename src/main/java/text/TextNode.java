/*
 * Abstract TextRoot subtype that declares no members of its own.
 */
package text;

public abstract class TextNode extends TextRoot {
}

package text;

/**
 * The root of the text helpers.
 */
public abstract class TextRoot {
}

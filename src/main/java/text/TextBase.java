package text;

/**
 * The base of the text comparison helpers.
 */
abstract class TextBase extends TextRoot {
}

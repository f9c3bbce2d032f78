/*
 * Compares single characters, with an option to ignore case.
 */
package text;

abstract class TextCompare extends TextBase {

    static final public boolean equals(char a, char b, boolean ignoreCase) {

        // short-cut
        if (a == b) {
            return true;
        }

        if (!ignoreCase) {
            return false;
        }

        // Checks the uppercase forms and then their lowercase forms, since some characters match
        // under only one of the two mappings.
        a = Character.toUpperCase(a);
        b = Character.toUpperCase(b);

        if (a == b) {
            return true;
        }
        if (Character.toLowerCase(a) == Character.toLowerCase(b)) {
            return true;
        }

        return false;
    }

}

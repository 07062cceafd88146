// Stand-in for the maker's string decoder, which is not served here: it decodes nothing.
package codec;

public class StringDecoder {

    /** Returns its argument unchanged. */
    public static String decode(String encoded) {
        return encoded;
    }
}

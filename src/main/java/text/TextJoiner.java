package text;

public class TextJoiner {

    /**
     * first then second, written into builder.
     */
    public static String join(String first, StringBuilder builder, String second) {
        return builder.append(first).append(second).toString();
    }
}

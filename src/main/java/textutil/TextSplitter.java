package textutil;

// Splits a board row written as counts of empty points and stone letters ("3b12w") into its parts ("3", "b", "12", "w").
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextSplitter {
    private static final Pattern PART = Pattern.compile("\\d+|\\D");

    public static List<String> splitChars(String text) {
        List<String> parts = new ArrayList<>();
        Matcher matcher = PART.matcher(text);
        while (matcher.find()) {
            parts.add(matcher.group());
        }
        return parts;
    }
}

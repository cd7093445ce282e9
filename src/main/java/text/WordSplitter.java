/*
 * Splits text into runs of word characters, offered both as a static method and as a raw Function
 * through a shared instance.
 */
package text;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public final class WordSplitter implements Function {
    
    public static final Pattern WORD_PATTERN = Pattern.compile("(\\w)+");
    public static final WordSplitter instance = new WordSplitter();
    
    public static CharSequence[] splitWords(final CharSequence text) {
        // Null, empty or whitespace-only text fails with an exception rather than yielding an
        // empty array.
        Validate.isTrue(StringUtils.isNotBlank(text), "Invalid text");
        
        final Matcher matcher = WORD_PATTERN.matcher(text);
        final ArrayList words = new ArrayList();
        while (matcher.find()) {
            // Group 0 is the whole run, not the last character captured by (\w), so "foo, bar_1!"
            // yields foo and bar_1.
            words.add(matcher.group(0));
        }
        
        return (CharSequence[]) words.toArray(ArrayUtils.EMPTY_STRING_ARRAY);
    }
    
    @Override
    public final Object apply(final Object text) {
        return splitWords((CharSequence) text);
    }
}

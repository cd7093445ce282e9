package com.syrino.android.models.utils;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.util.PatternsCompat;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.models.User;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("WeakerAccess")
public class StringUtil {
    public static final String NEW_LINE = "\n";
    public static final String PLUS = "+";
    public static final String COLON = ":";
    public static final String SLASH = "/";
    public static final String COMMA = ",";
    public static final String QUOTE = "\"";
    public static final String DASH = "-";
    public static final String POUND_SYMBOL = "#";
    public static final String DOT = ".";
    public static final String NULL = "null";
    public static final String AMPERSAND = "&";
    public static final String QUESTION_MARK = "?";
    public static final String AT_SYMBOL = "@";
    public static final String EMPTY = "";
    public static final String SPACE = " ";
    public static final String ELLIPSIS = "\u2026";
    public static final String CIRCLE_BULLET = "\u2022";

    // region Max Numbers
    public static final int MAX_NUMBER_WITHOUT_MINIFY = 1000;
    public static final int MAX_EMAIL_LENGTH = 254;
    // endregion

    // region Patterns
    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{[\\w.]+\\}");
    public static final Pattern WORD_BREAK_PATTERN = Pattern.compile("[\\s\\n]");
    /** A hashtag: "#" and the letters, digits or underscores after it. */
    public static final Pattern HASHTAG_PATTERN = Pattern.compile("#[\\p{L}\\p{N}_]+");
    // endregion

    // region Truncation

    /**
     * Truncate an input string to a defined length, adding an ellipsis at the end
     *
     * @param str             String to truncate
     * @param length          Length in characters to truncate to
     * @return A new string truncated to the defined number of characters
     */
    /** A matcher of the hashtags in {@code text}. */
    public static Matcher getHashtagsMatcher(String text) {
        return HASHTAG_PATTERN.matcher(text);
    }

    public static CharSequence truncateTextWithEllipsis(CharSequence str, int length) {
        // The result is exactly length characters, with the last one being the ellipsis. A length
        // of 0 or less throws.
        return str.length() > length
                ? str.subSequence(0, length - 1) + ELLIPSIS
                : str;
    }

    /**
     * Variation of
     * {@link #truncateTextWithEllipsis(CharSequence, int)}
     * that accepts a string argument rather than a CharSequence.
     */
    public static String truncateTextWithEllipsis(String str, int length) {
        return truncateTextWithEllipsis((CharSequence) str, length).toString();
    }
    // endregion

    // region Formatting

    /**
     * Mostly a convenience method to not have to call {@link String#format(String, Object...)}
     * explicitly.
     *
     * @param template input string to format
     * @param args     list of args to replace into formatting tokens in {@code template}
     * @return a formatted string with tokens replaced with {@code args}
     */
    public static String formatNumberedTemplate(String template, Object... args) {
        if (args == null || args.length == 0) return template;
        for (int i = 0, n = args.length; i < n; i++) {
            // A null argument throws here. Placeholders are replaced one index at a time, so a
            // value that contains "{1}" is itself replaced on a later pass.
            String value = args[i].toString();
            template = template.replace("{" + i + "}", value);
        }
        return template;
    }

    /**
     * Variation of {@link #formatNumberedTemplate(String, Object...)}
     * that adds the ability to supply keys.
     *
     * @param template An input String with {@code {KEY}}'s where we want the replacement values to appear.
     * @param context  An instance of {@link Context} for localization.
     * @param args     An optional vararg of keys/replacement values, where replacements will have the associated key in template replaced with their value.
     * @return A complete String with keys replaced.
     */
    public static String formatTemplate(String template, Context context, Object... args) {
        Matcher m = PLACEHOLDER_PATTERN.matcher(template);
        // With no placeholders the template still passes through the HTML meta conversion, so the
        // output format stays the same.
        if (!m.find()) {
            return HtmlUtil.convertMetaHtml(template);
        }

        HashMap<String, Object> map = new HashMap<>();

        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Numbered arguments go in first. A named key such as "network.name" cannot clash
                // with a numeric key.
                map.put(Integer.toString(i), args[i]);
            }
        }

        // Add some replacement values automatically that we want available almost everywhere.
        map.put("app.help_link", AppConfig.getHelpPageLink());
        map.put("app.sub_help_link", AppConfig.getSubscriptionHelpPageLink());

        Network network = Network.current();
        map.put("network.name", network.getName());
        map.put("network.link", network.getNetworkLink());
        map.put("network.purpose", network.getPurpose());
        map.put("network.sso_name", network.getSSOName());

        Network intermediateNetwork = Network.intermediate();
        map.put("intermediate.name", intermediateNetwork.getName());
        map.put("intermediate.link", intermediateNetwork.getNetworkLink());
        map.put("intermediate.purpose", intermediateNetwork.getPurpose());
        map.put("intermediate.sso_name", intermediateNetwork.getSSOName());

        Network intermediateFallbackNetwork = Network.intermediate(true);
        map.put("intermediate.fallback.name", intermediateFallbackNetwork.getName());
        map.put("intermediate.fallback.link", intermediateFallbackNetwork.getNetworkLink());
        map.put("intermediate.fallback.purpose", intermediateFallbackNetwork.getPurpose());
        map.put("intermediate.fallback.sso_name", intermediateFallbackNetwork.getSSOName());


        // User keys are added only when a user exists, so without one their placeholders are left
        // as they are.
        if (User.hasCurrent()) {
            map.put("user.full_name", User.current().getFullName());
            map.put("user.first_name", User.current().getFirstName());
            if (User.current().hasLocation()) {
                map.put("user.location", User.current().getLocation());
            }
        }

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Null values are skipped, leaving their placeholders in the text. HashMap order is
            // not defined, so a value that contains another placeholder may or may not be
            // replaced.
            if (entry.getValue() == null) continue;
            if (entry.getValue() instanceof MNString) {
                template = template.replace(String.format("{%s}", entry.getKey()),
                        ((MNString) entry.getValue()).get(context));
            } else {
                template = template.replace(String.format("{%s}", entry.getKey()),
                        entry.getValue().toString());
            }
        }

        return HtmlUtil.convertMetaHtml(template);
    }

    /**
     * Minify a number such that it is human-readable. This should mostly only be used in the case
     * of {@link TextView} text.
     * <p>
     * An example: Say you had a number {@code 163900}, this method would return a minified version
     * of {@code 163.9K}. Or say you had a number of {@code 1200000000}, this method would return
     * {@code 1.2B}.
     *
     * @param num number to minify into human-readable form
     * @return a human-readable form of {@code num}
     */
    public static String minifyNumber(int num) {
        return minifyNumber(num, null);
    }

    /**
     * Minify a number such that it is human-readable as well as rounded to a specified rounding mode.
     * This should mostly only be used in the case of {@link TextView} text.
     * <p>
     * An example: Say you had a number {@code 160500}, this method would return a minified version
     * of {@code 160.5K}. Or say you had a number of {@code 1110000000}, this method would return
     * {@code 1.1B}.
     *
     * @param num number to minify into human-readable form
     * @return a human-readable form of {@code num}
     */
    public static String minifyNumber(int num, @Nullable RoundingMode roundingMode) {
        // Negative numbers also fall here, so they are never shortened.
        if (num < MAX_NUMBER_WITHOUT_MINIFY) {
            return num + "";
        }

        double unit = 1000;
        // exp is 1 for thousands, 2 for millions and 3 for billions. Integer.MAX_VALUE gives 3, so
        // exp never exceeds the length of "KMB".
        int exp = (int) (Math.log(num) / Math.log(unit));

        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        if (roundingMode != null) {
            decimalFormat.setRoundingMode(roundingMode);
        }

        double quotient = num / Math.pow(unit, exp);
        if (exp < 3 && decimalFormat.format(quotient).equals(decimalFormat.format(unit))) {
            exp++;
            quotient = num / Math.pow(unit, exp);
        }
        // For example, 163900 divided by 1000 is 163.9, giving "163.9K". The default rounding mode
        // is HALF_EVEN.
        return String.format("%s%c", decimalFormat.format(quotient), "KMB".charAt(exp - 1));
    }

    /**
     * Truncates an integer once it reaches the max given.
     *
     * @param num The numeric value that needs to be converted to a string
     * @return String value of the given integer
     */
    public static String limitNumber(int num, int max) {
        return num <= max
                ? String.valueOf(num)
                : String.valueOf(max);
    }
    // endregion

    // region Queries

    /**
     * Determine if an input string is a valid email address.
     *
     * @param email A string representing a potential email address.
     * @return True if the string is a valid email address, false if not.
     */
    public static boolean isValidEmailAddress(String email) {
        return PatternsCompat.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isAnyNotBlank(String... sequences) {
        for (String sequence : sequences) {
            if (StringUtils.isNotBlank(sequence)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isPrintableChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // The keycode check compares the character with the value of KEYCODE_UNKNOWN, which is 0
        // and is already a control character.
        return !Character.isISOControl(c) &&
                c != KeyEvent.KEYCODE_UNKNOWN &&
                block != null &&
                block != Character.UnicodeBlock.SPECIALS;
    }

    /**
     * Determines whether a character matches common word breaking characters (space, newline)
     *
     * @param c The character to test
     * @return {@code true} if a word break, otherwise {@code false}
     */
    public static Boolean isWordBreakCharacter(char c) {
        return WORD_BREAK_PATTERN.matcher(Character.toString(c)).find();
    }
    // endregion

    // region Joins

    /**
     * Join two or more strings, separated by a newline.
     *
     * @param strings An array of Strings to be joined.
     * @return A joined string.
     */
    public static String addNewlines(String... strings) {
        return combineStrings(NEW_LINE, strings);
    }

    /**
     * Join two or more Strings, separated by a specified delimiter.
     *
     * @param delimiter delimiter to separate and join array of strings
     * @param strings   An array of Strings to be joined.
     * @return A joined string.
     */
    public static String combineStrings(String delimiter, String... strings) {
        StringBuilder builder = new StringBuilder();

        //If the user wants no delimiter, don't use one.
        if (delimiter == null) {
            delimiter = "";
        }

        for (String string : strings) {
            // A delimiter is placed before every string and the first one is removed afterwards.
            // Empty strings still add delimiters, and null strings become the text "null".
            builder.append(delimiter);
            builder.append(string);
        }

        if (builder.length() > 0) {
            builder.delete(0, delimiter.length());
        }

        return builder.toString();
    }
    // endregion

    // region String Manipulation

    /**
     * Swaps line breaks and excess spaces (greater than 1) in the set snippet with a single space.
     *
     * @param snippet The String to manipulate
     * @return A somewhat minified version of {@code snippet}
     */
    public static String minifySpaces(String snippet) {
        // HTML breaks are replaced first, then newlines, and then any run of two or more
        // whitespace characters becomes one space.
        return snippet.replace(HtmlUtil.getBreaks(1), SPACE)
                .replace(NEW_LINE, SPACE)
                .replaceAll("[\\s]{2,}", SPACE);
    }

    /**
     * Remove newline characters
     *
     * @param contents Text to be stripped of new line characters.
     * @return Stripped version of text.
     */
    public static String removeNewlines(String contents) {
        return replaceNewlines(contents, "");
    }

    /**
     * Strips tokens from text that aren't our tokens (particularly the \uFFFC one that we get while dragging and dropping attachments)
     *
     * @param text : input text
     * @return Stripped version of text.
     */
    public static String removeJunk(String text) {
        return text.replace("\uFFFC", "").trim();
    }

    /**
     * Replace newline characters in a given set of text with a specified string.
     *
     * @param contents String with newline characters.
     * @return String with replaced new line characters.
     */
    public static String replaceNewlines(String contents, String replaceWith) {
        // Blank input, including null or whitespace only, returns an empty string instead of the
        // original text.
        if (StringUtils.isBlank(contents)) {
            return EMPTY;
        }

        return contents.replaceAll("(\r\n|\n)", replaceWith);
    }

    /**
     * Capitalize the first letter of a string.
     *
     * @param str The string to capitalize.
     * @return The capitalized string.
     */
    public static String capFirstLetter(String str) {
        if (StringUtils.isBlank(str)) {
            return EMPTY;
        }

        // Everything after the first character is lowercased, so "mcDonald" becomes "Mcdonald".
        StringBuilder sb = new StringBuilder(str.toLowerCase());
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }
    // endregion

    // region Misc.
    public static String toStringOrNullText(@Nullable Object object) {
        return (object == null)
                ? NULL
                : object.toString();
    }

    public static String getNonNullString(@Nullable String nullableString) {
        return (nullableString == null)
                ? EMPTY
                : nullableString;
    }

    public static String getString(@StringRes int stringRes, Context context) {
        return formatTemplate(context.getString(stringRes), context);
    }

    public static String getString(Context context, @StringRes int stringRes, Object... args) {
        // MNString arguments are resolved here, although formatTemplate would also resolve them.
        Object[] resolvedArgs = new Object[args.length];

        // Replace keys with values appropriately.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof MNString) {
                resolvedArgs[i] = ((MNString) args[i]).get(context);
            } else {
                resolvedArgs[i] = args[i];
            }
        }

        return formatTemplate(context.getString(stringRes), context, resolvedArgs);
    }

    /**
     * Returns the appropriate {@link String} given a quantity of something (eg. You have {@code 0}
     * reminders, you have {@code 1} reminder, you have {@code 2} reminders, etc.)
     *
     * @param context  Android context
     * @param stringId resource for plurals we want to fill in
     * @param quantity quantity of an item
     * @param args     arguments for other formatting tokens in the template
     * @return formatted plural string based on {@code quantity}
     */
    public static String getPluralString(Context context,
                                          @PluralsRes int stringId,
                                          int quantity,
                                          Object... args) {
        Object[] resolvedArgs = new Object[args.length];

        // Replace keys with values appropriately.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof MNString) {
                resolvedArgs[i] = ((MNString) args[i]).get(context);
            } else {
                resolvedArgs[i] = args[i];
            }
        }

        return formatTemplate(context.getResources().getQuantityString(stringId, quantity), context, resolvedArgs);
    }

    /**
     * Split a string by spaces, however if double quotes are around text, they are preserved.
     *
     * @param text - string to split
     * @return string[] with the parsed results.
     */
    public static String[] splitQuoteSensitive(String text) {
        ArrayList<String> matchList = new ArrayList<>();

        // A token is either a quoted run, matched lazily up to the next quote, or a non-quote
        // start followed by non-space characters. All quote marks are then removed, so an unclosed
        // quote is matched as a single token.
        Pattern regex = Pattern.compile("([^\"]\\S*|\".+?\")\\s*");
        Matcher regexMatcher = regex.matcher(text);

        while (regexMatcher.find()) {
            matchList.add(regexMatcher.group(1).replace(QUOTE, EMPTY));
        }

        return matchList.toArray(new String[matchList.size()]);
    }

    // endregion
}

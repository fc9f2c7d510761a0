package com.telrinex.dcma.sharepoint.export.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This enum decodes the Metadata.
 * 
 */
public enum SPMetadataDecoderUtil {
    /**
     * There are no constants; the enum only holds static helpers.
     */
    ;

    /**
     * Length of the four-digit form _xHHHH_. The eight-digit form is four characters longer.
     */
    private static final int ENCODED_CHAR_LENGTH = 7;

    private static final int SurHighStart = 0xD800;

    private static final int SurLowStart = 0xDC00;

    /**
     * This method gets the Metadata list from Sharepoint and decodes it and put it in a MAP. This decodes the non-alphanumeric metadata
     * column name.
     * 
     * @param metadataList List<String> List of metadata label.
     * @return Map<String, String>.
     */
    public static Map<String, String> getDecodedMap(final List<String> metadataList) {
        // A null list yields null rather than an empty map. Titles that decode to empty are
        // skipped, and a later duplicate decoded title overwrites the earlier entry.
        Map<String, String> decodedTitleMap = null;
        if (metadataList != null) {
            decodedTitleMap = new HashMap<>(metadataList.size());
            String decodedTitle = "";
            for (String encodedTitle : metadataList) {
                decodedTitle = decodeMetadataTitle(encodedTitle);
                if (decodedTitle != null && !decodedTitle.isEmpty()) {
                    decodedTitleMap.put(decodedTitle, encodedTitle);
                }
            }
        }
        return decodedTitleMap;
    }

    /**
     * This method decodes the Metadata in String. This decodes the non-alphanumeric metadata title.
     * 
     * @param metadataTitle String
     * @return Decoded metadata title as String.
     */
    public static String decodeMetadataTitle(final String metadataTitle) {
        String title = metadataTitle;
        if (title == null || title.length() == 0) {
            return metadataTitle;
        }
        // Titles with this prefix are decoded without it. Six is the length of the prefix.
        if (title.startsWith("OData_")) {
            title = title.substring(6);
        }
        StringBuffer stringBuffer = null;
        int length = title.length();
        int copyPosition = 0;
        int underscorePos = title.indexOf('_');
        Matcher m = null;
        if (underscorePos >= 0) {
            // Matches one encoded character: _x or _X, then four or eight hex digits, then an
            // underscore. For example, _x0020_ is a space.
            Pattern p = Pattern.compile("_[Xx]([0-9a-fA-F]{4}|[0-9a-fA-F]{8})_");
            m = p.matcher(title);
            int matchPos = -1;
            if (m.find()) {
                m.group();
                matchPos = m.start();
            }
            for (int i = 0; i < length - ENCODED_CHAR_LENGTH + 1; i++) {
                // The matcher is advanced before this match is consumed, so matchPos always points
                // at the next unconsumed encoding.
                if (i == matchPos) {
                    if (m.find()) {
                        m.group();
                        matchPos = m.start();
                    }
                    if (stringBuffer == null) {
                        stringBuffer = new StringBuffer(length + 20);
                    }
                    stringBuffer.append(title, copyPosition, i);
                    // The seven-character form has its closing underscore at i + 6. Any other
                    // character there means the eleven-character, eight-digit form.
                    if (title.charAt(i + 6) != '_') {
                        int u = 0;
                        u = fromHex(title.charAt(i + 2)) * 0x10000000 + fromHex(title.charAt(i + 3)) * 0x1000000
                                + fromHex(title.charAt(i + 4)) * 0x100000 + fromHex(title.charAt(i + 5)) * 0x10000
                                + fromHex(title.charAt(i + 6)) * 0x1000 + fromHex(title.charAt(i + 7)) * 0x100
                                + fromHex(title.charAt(i + 8)) * 0x10 + fromHex(title.charAt(i + 9));
                        if (u >= 0x10000) {
                            if (u <= 0x10FFFF) {
                                copyPosition = i + ENCODED_CHAR_LENGTH + 4;
                                char[] surrogatePair = splitSurrogateChar(u);
                                stringBuffer.append(surrogatePair[0]);
                                stringBuffer.append(surrogatePair[1]);
                            }
                        } else {
                            copyPosition = i + ENCODED_CHAR_LENGTH + 4;
                            stringBuffer.append((char) u);
                        }
                        // Together with the loop increment, this skips all eleven characters of
                        // the match. The four-digit branch below skips seven.
                        i += 10;
                    } else {
                        copyPosition = i + ENCODED_CHAR_LENGTH;
                        stringBuffer.append((char) (fromHex(title.charAt(i + 2)) * 0x1000 + fromHex(title.charAt(i + 3)) * 0x100
                                + fromHex(title.charAt(i + 4)) * 0x10 + fromHex(title.charAt(i + 5))));
                        i += 6;
                    }
                }
            }
            // Zero means nothing was decoded, so the title is returned without a copy. A leading
            // OData_ has still been stripped.
            if (copyPosition == 0) {
                return title;
            } else if (copyPosition < length) {
                stringBuffer.append(title, copyPosition, length);
            }
            return stringBuffer.toString();
        } else {
            return title;
        }
    }

    /**
     * Splits a supplementary code point into its high and low surrogate characters.
     * 
     * @param combinedChar code point above 0xFFFF
     * @return array holding the high surrogate followed by the low surrogate
     */
    private static char[] splitSurrogateChar(final int combinedChar) {
        // Example: 0x1F600 gives v = 0xF600, so high = 0xD800 + 0x3D = 0xD83D and low = 0xDC00 +
        // 0x200 = 0xDE00.
        int v = combinedChar - 0x10000;
        char lowChar = (char) (SurLowStart + v % (1 << 10));
        char highChar = (char) (SurHighStart + v / (1 << 10));
        return new char[] {highChar, lowChar};
    }

    /**
     * Converts hex to Decimal.
     * 
     * @param digit
     * @return int
     */
    private static int fromHex(final char digit) {
        // Only valid hex digits reach this point, because the pattern guarantees them. Letters of
        // either case map to 10 through 15.
        return digit <= '9' ? digit - '0' : (digit <= 'F' ? digit - 'A' : digit - 'a') + 10;
    }
}

/*
 * Maps a language name to the code at the same index of GameConstants.languageCodes, matching
 * names without regard to case; any other name falls back to the first code.
 */
package garteto.game;

import garteto.util.GameConstants;

public class LanguageUtils {
    public static String[] languageNames = new String[]{"English", "Portuguese", "Russian", "German", "Spanish", "Italian"};

    /**
     * The two arrays are paired by index, so languageNames[i] yields languageCodes[i] and both
     * arrays must keep the same order. For example, "german" matches index 3 and returns
     * languageCodes[3]. A null lang throws NullPointerException at the first comparison.
     */
    public static String localizeLanguage(String lang) {
        if (lang.equalsIgnoreCase(languageNames[0])) {
            return GameConstants.languageCodes[0];
        }
        if (lang.equalsIgnoreCase(languageNames[1])) {
            return GameConstants.languageCodes[1];
        }
        if (lang.equalsIgnoreCase(languageNames[2])) {
            return GameConstants.languageCodes[2];
        }
        if (lang.equalsIgnoreCase(languageNames[3])) {
            return GameConstants.languageCodes[3];
        }
        if (lang.equalsIgnoreCase(languageNames[4])) {
            return GameConstants.languageCodes[4];
        }
        if (lang.equalsIgnoreCase(languageNames[5])) {
            return GameConstants.languageCodes[5];
        }
        return GameConstants.languageCodes[0];
    }
}

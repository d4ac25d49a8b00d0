/*
 * Holds two word lists and searches each case-insensitively by substring, returning the first list
 * word that the lowercased input contains, or null when none matches or the input is null. List
 * order decides the reported word: "Rootpassword" yields "pass" from the weak list, although
 * "password" and "root" also match.
 */
package app.util;

public abstract class PasswordKeywords {

    public static String[] weakPasswords = {"pass", "user", "admin", "password", "name",
            "root", "iloveyou"};

    public static String[] reservedWords = {"admin", "root", "system", "user", "guest",
            "select", "delete", "insert"};

    public static String findWeakPassword(String passwordStr) {
        if (passwordStr != null) {
            String lowerCaseStr = passwordStr.toLowerCase();
            for (String weakWord : weakPasswords) {
                if (lowerCaseStr.contains(weakWord)) {
                    return weakWord;
                }
            }
        }
        return null;
    }

    public static String findReservedWord(String text) {
        if (text != null) {
            String lowerCaseText = text.toLowerCase();
            for (String reservedWord : reservedWords) {
                if (lowerCaseText.contains(reservedWord)) {
                    return reservedWord;
                }
            }
        }
        return null;
    }
}

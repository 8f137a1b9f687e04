/*
 * Checks a password's length and how many of three character classes it mixes.
 */
package com.obraria.android.util;

public class PasswordChecker {

    /**
     * 8-20 characters holding at least two of: digits, letters, other characters.
     */
    public static boolean isComplexEnough(String pwd) {
        if (pwd == null || pwd.length() < 8 || pwd.length() > 20) {
            return false;
        }
        boolean digit = false, letter = false, symbol = false;
        for (char c : pwd.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                symbol = true;
            }
        }
        // "abcdefgh" holds one class and fails; "abcdefg1" holds two and passes.
        return (digit ? 1 : 0) + (letter ? 1 : 0) + (symbol ? 1 : 0) >= 2;
    }
}

/*
 * Table-driven checks of the account validation helpers. Each case row holds the input and the
 * expected answer, and the input doubles as the assertion message. A final timing test makes sure
 * a long, malformed e-mail string is rejected quickly.
 */
package com.obraria.android;

import com.obraria.android.util.AppVersionUtils;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.PasswordChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the account jobs rest on: password strength, phone and e-mail checks, version comparison. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void passwordNeedsEightToTwentyCharactersOfTwoKinds() {
        // The length bounds are traced at 7, 8, 20 and 21 characters. A single kind of character
        // fails, and any two kinds pass, including Han characters plus digits; null must give
        // false rather than throw.
        Object[][] cases = {
                {"Abc1234", false}, {"Abc12345", true}, {"Abcdefghij1234567890", true}, {"Abcdefghij12345678901", false},
                {"12345678", false}, {"abcdefgh", false}, {"!@#$%^&*", false},
                {"abcdefg!", true}, {"1234567!", true}, {"密码密码密码12", true}, {null, false},
        };
        // String.valueOf lets the null case print as "null" in the failure message.
        for (Object[] c : cases) assertEquals(String.valueOf(c[0]), c[1], PasswordChecker.isComplexEnough((String) c[0]));
    }

    @Test
    public void phoneAndEmailChecks() {
        // Only a bare 11-digit number starting with 1 passes; a country prefix, spaces, a letter
        // or a wrong length fail.
        Object[][] phones = {{"13800000001", true}, {"23800000001", false}, {"1380000000", false},
                {"138000000012", false}, {"1380000000a", false}, {"+8613800000001", false}, {"138 0000 0001", false}};
        for (Object[] c : phones) assertEquals((String) c[0], c[1], CommonUtils.isMobileNumber((String) c[0]));
        // Dots and hyphens are accepted in names and a multi-level domain passes; underscore,
        // plus, a doubled or trailing dot before @, a missing domain part and a one-letter top
        // level are all rejected.
        Object[][] emails = {{"zhangwei@example.com", true}, {"li.na-1@mail.example.cn", true}, {"someone@", false},
                {"someone@example", false}, {"some_one@example.com", false}, {"some+one@example.com", false},
                {"someone@example.c", false}, {"some..one@example.com", false}, {"someone.@example.com", false}};
        for (Object[] c : emails) assertEquals((String) c[0], c[1], CommonUtils.isEmail((String) c[0]));
    }

    @Test
    public void versionLowerComparesPartsAsNumbers() {
        // Parts compare numerically, so 1.9.0 is lower than 1.10.0. Unequal part counts, an empty
        // target and a null current version all answer false.
        Object[][] cases = {
                {"1.0.0", "9.9.9", true}, {"1.0.0", "1.0.0", false}, {"1.0.1", "1.0.0", false}, {"1.0.0", "1.0.1", true},
                {"1.2.0", "1.1.9", false}, {"1.9.0", "1.10.0", true}, {"2.0.0", "1.99.99", false},
                {"1.0", "1.0.1", false}, {"1.0.0", "", false}, {null, "1.0.0", false},
        };
        for (Object[] c : cases) assertEquals(c[0] + " < " + c[1], c[2], AppVersionUtils.isVersionLower((String) c[0], (String) c[1]));
    }

    @Test
    public void emailCheckAnswersAtOnceForALongRunWithoutAtSign() {
        long start = System.currentTimeMillis();
        // The char array starts as 20000 NUL characters, and replace turns them into 20000 letters
        // with no @ in them.
        assertEquals(false, CommonUtils.isEmail(new String(new char[20000]).replace('\0', 'a')));
        // The one-second bound fails if the check's running time grows steeply with input length.
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}

/*
 * Pins the levels checkPasswordStrength returns: -1 for empty, and 0, 1 or 2 otherwise, chosen by
 * length and by the number of classes getPwdElementCount finds. Most cases come in pairs that sit
 * one step either side of a threshold, e.g. 11 against 12 characters with three classes.
 */
package com.galmetra.android.defaults.uc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The password strength shown while a new password is typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PwdCheckerTest {

    @Test
    public void emptyPasswordHasNoStrength() {
        assertEquals(-1, PwdChecker.checkPasswordStrength(""));
    }

    @Test
    public void anythingShorterThanEightIsWeak() {
        // Seven characters with three classes still give 0, so length below eight wins over the
        // class count.
        assertEquals(0, PwdChecker.checkPasswordStrength("a1!b2@c"));
    }

    @Test
    public void oneClassUpToTenCharactersIsWeakButLongerIsMedium() {
        assertEquals(0, PwdChecker.checkPasswordStrength("abcdefghij"));
        // Eleven digits are one class, yet this gives 1 where ten letters gave 0.
        assertEquals(1, PwdChecker.checkPasswordStrength("12345678901"));
    }

    @Test
    public void twoClassesAreMediumUntilSixteenCharacters() {
        assertEquals(1, PwdChecker.checkPasswordStrength("abcdefgh1234"));
        // Letters and digits: 12 characters give 1, 16 give 2.
        assertEquals(2, PwdChecker.checkPasswordStrength("abcdefgh12345678"));
    }

    @Test
    public void threeClassesFromTwelveCharactersAreStrong() {
        assertEquals(1, PwdChecker.checkPasswordStrength("abc123!@#xy"));
        assertEquals(2, PwdChecker.checkPasswordStrength("abc123!@#xyz"));
    }

    @Test
    public void elementCountTreatsUnderscoreAsAWordCharacter() {
        // A string of symbols alone counts as one class.
        assertEquals(1, PwdChecker.getPwdElementCount("!@#$"));
        // Only letters and an underscore give 2, so the underscore adds a class of its own here.
        assertEquals(2, PwdChecker.getPwdElementCount("a_b"));
        assertEquals(2, PwdChecker.getPwdElementCount("12!@"));
        // One letter, one digit and one symbol give the maximum of 3 seen in these tests.
        assertEquals(3, PwdChecker.getPwdElementCount("a1!"));
    }
}

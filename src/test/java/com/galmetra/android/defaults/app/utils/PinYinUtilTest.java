/*
 * Plain JUnit checks of PinYinUtil's pinyin, initials and first-letter bucket, with no Robolectric
 * runner.
 */
package com.galmetra.android.defaults.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Pinyin used to sort and index names; blank input goes through the mc StringUtils. */
public class PinYinUtilTest {

    @Test
    public void blankInputGivesEmptyPinyin() {
        assertEquals("", PinYinUtil.getPinYin("  \t"));
    }

    @Test
    public void pinyinIsToneless_withVForUmlaut_andKeepsOtherCharacters() {
        // Surrounding spaces are trimmed, and "-abc" passes through unchanged.
        assertEquals("lvse-abc", PinYinUtil.getPinYin(" 绿色-abc "));
    }

    @Test
    public void firstSpellTakesInitialsAndDropsNonWordCharacters() {
        // "中国" becomes "zg", the space and "!" are dropped, and "Bank" keeps its case.
        assertEquals("zgBank", PinYinUtil.getFirstSpell("中国 Bank!"));
    }

    @Test
    public void firstLetterIsUpperCaseLatinOrTheOtherBucket() {
        // Lower-case "a" comes back upper-case. Chinese text and whitespace-only text both fall
        // into OTHER.
        assertEquals("A", PinYinUtil.getFirstLetter("apple"));
        assertEquals(PinYinUtil.OTHER, PinYinUtil.getFirstLetter("中文"));
        assertEquals(PinYinUtil.OTHER, PinYinUtil.getFirstLetter("   "));
    }
}

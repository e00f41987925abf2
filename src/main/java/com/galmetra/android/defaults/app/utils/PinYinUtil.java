/*
 * Converts Chinese text to pinyin with pinyin4j. getPinYin and getFullSpell return full lowercase
 * syllables without tones, and getFirstSpell returns the first letter of each syllable.
 * getFirstLetter returns the uppercase first character when it is an ASCII letter, and "#"
 * otherwise. For characters with several readings, only the first entry PinyinHelper returns is
 * used. Characters the methods do not convert are copied through.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.mc.character.StringUtils;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {

    /**
     * Returned by getFirstLetter for blank input or input that does not start with an ASCII
     * letter.
     */
    public static final String OTHER = "#";

    public static String getPinYin(String inputString) {
        // Blank input returns "" at once; any other input is trimmed before conversion.
        if (StringUtils.isBlank(inputString)) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        char[] input = inputString.trim().toCharArray();
        String output = "";
        try {
            for (int i = 0; i < input.length; i++) {
                // Only characters in U+4E00–U+9FA5 are converted and anything else is appended as
                // is. Example: "张a1" gives "zhanga1".
                if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            input[i], format);
                    // A character with no reading (null array) is dropped from the output.
                    if (temp != null) {
                        output += temp[0];
                    }
                } else {
                    output += Character.toString(input[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The try wraps the whole loop, so a format error stops it and the partial output
            // built so far is returned.
            e.printStackTrace();
        }

        return output;
    }

    /**
     * 获得汉语拼音全拼
     * @param chinese 汉字串
     * @return 汉语拼音全拼
     */
    public static String getFullSpell(String chinese) {
        // Has no null or blank check; a null argument throws. Unlike getPinYin, it looks up every
        // character above 128, not only the CJK range, and leaves the ü format at the library
        // default.
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            // Characters above 128 that have no reading are dropped. The try is per character, so
            // a format error skips only that character.
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i],
                            defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString();
    }

    /**
     * 获取汉字串拼音首字母，英文字符不变
     * @param chinese 汉字串
     * @return 汉语拼音首字母
     */
    public static String getFirstSpell(String chinese) {
        // Uses the same lookup as getFullSpell but keeps only the first letter of each reading.
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            arr[i], defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        // \W removes everything except letters, digits and underscore, which strips spaces and
        // punctuation. Example: "中 国!" first builds "z g!" and then becomes "zg".
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * Examples: "apple" gives "A", while "张", " " and "" all give "#".
     */
    public static String getFirstLetter(String inputString){
        if (StringUtils.isBlank(inputString) || !isStr(inputString)) {
            return OTHER;
        }
        else {
            return String.valueOf(inputString.charAt(0)).toUpperCase(Locale.getDefault());
        }
    }

    /**
     * Looks only at the first character. It throws on an empty string, which getFirstLetter rules
     * out with its blank check first.
     */
    public static boolean isStr(String str) {
        char ch = str.charAt(0);
        if ((ch<='Z' && ch>='A') || (ch<='z' && ch>='a')){
            return true;
        }
        return false;
    }

}

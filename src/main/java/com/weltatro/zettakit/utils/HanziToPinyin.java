package com.weltatro.zettakit.utils;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits text into tokens for sorting by name: each Chinese character becomes its pinyin, in
 * lower case without tones (文 → "wen"), and other text passes through as it is. Android 10 and
 * later give the full pinyin; older versions give the pinyin's first letter, looked up by the
 * character's place in the GB2312 table.
 */
public class HanziToPinyin {

    public static class Token {
        /**
         * The token's pinyin, or its text itself when it is not Chinese.
         */
        public String target;

        public Token(String target) {
            this.target = target;
        }
    }

    private static HanziToPinyin instance;

    /**
     * First GB2312 code of each initial among the common characters (B0A1–D7F9), which GB2312
     * orders by pinyin.
     */
    private static final int[] GB_CODES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
            48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980,
            53689, 54481};
    private static final String GB_LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final int GB_END = 55290;

    private Transliterator transliterator;

    private HanziToPinyin() {
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * Tokens of input in order: one per Chinese character, one per run of other text; spaces
     * separate runs and are dropped.
     */
    public synchronized ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            i += ch.length();
            if (Character.isWhitespace(codePoint)) {
                addRun(tokens, run);
            } else if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                addRun(tokens, run);
                tokens.add(new Token(toPinyin(ch)));
            } else {
                run.append(ch);
            }
        }
        addRun(tokens, run);
        return tokens;
    }

    private void addRun(ArrayList<Token> tokens, StringBuilder run) {
        if (run.length() > 0) {
            tokens.add(new Token(run.toString()));
            run.setLength(0);
        }
    }

    /**
     * Empty when the character's pinyin is not known.
     */
    private String toPinyin(String hanzi) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            String pinyin = transliterator.transliterate(hanzi).trim().toLowerCase(Locale.ROOT);
            return pinyin.equals(hanzi) ? "" : pinyin;
        }
        return firstLetter(hanzi);
    }

    private static String firstLetter(String hanzi) {
        byte[] bytes;
        try {
            bytes = hanzi.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        if (bytes.length != 2) {
            return "";
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        if (code < GB_CODES[0] || code >= GB_END) {
            return "";
        }
        for (int i = GB_CODES.length - 1; i >= 0; i--) {
            if (code >= GB_CODES[i]) {
                return String.valueOf(GB_LETTERS.charAt(i));
            }
        }
        return "";
    }
}

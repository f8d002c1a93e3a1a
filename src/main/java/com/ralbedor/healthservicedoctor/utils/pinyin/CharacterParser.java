/*
 * Turns Chinese text into pinyin and derives index letters from it. getSelling splits the input
 * into alternating runs of Han and non-Han characters. It transliterates each Han run with the one
 * shared ICU Transliterator, lowercases the rest, and joins the runs with single spaces. getAlpha
 * and getAllAlpha read that pinyin string, not the Chinese text, so callers convert first and pass
 * the result on.
 */
package com.ralbedor.healthservicedoctor.utils.pinyin;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转换为拼音：getSelling 给出以空格分隔的全拼（小写，无声调），getAlpha 取排序用的首字母，
 * getAllAlpha 取每个音节的首字母。转换用 Android 自带的 ICU 音译（Han-Latin，姓氏读音优先）。
 */
public class CharacterParser {
    private static CharacterParser instance = null;

    private final Transliterator transliterator;

    private CharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 全拼：每个汉字一个音节，音节之间一个空格，例如 "王小明" 得 "wang xiao ming"；非汉字原样保留（字母转小写）
     */
    public String getSelling(String chs) {
        if (TextUtils.isEmpty(chs)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        StringBuilder run = new StringBuilder();
        boolean runIsHan = false;
        // Steps by code point rather than by char, so a Han character outside the Basic
        // Multilingual Plane is tested whole rather than as two surrogate halves.
        for (int i = 0; i < chs.length(); ) {
            int cp = chs.codePointAt(i);
            i += Character.charCount(cp);
            boolean isHan = Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
            // A run is flushed only when the script kind changes, and the first character never
            // flushes because the run is still empty. For "A王", "a" is emitted before the Han run
            // starts.
            if (isHan != runIsHan && run.length() > 0) {
                appendWord(result, convert(run.toString(), runIsHan));
                run.setLength(0);
            }
            runIsHan = isHan;
            run.appendCodePoint(cp);
        }
        // The last run is never empty here, because an empty input has already returned "".
        appendWord(result, convert(run.toString(), runIsHan));
        return result.toString();
    }

    /**
     * 一段连续的汉字整段音译（这样只有开头的字按姓氏读，例如 "王单" 为 "wang dan"），音节间以空格分隔；
     * 其他字符原样转小写
     */
    private String convert(String run, boolean isHan) {
        if (!isHan) {
            return run.toLowerCase();
        }
        synchronized (transliterator) {
            return transliterator.transliterate(run);
        }
    }

    private static void appendWord(StringBuilder out, String word) {
        // Trimming and collapsing whitespace means a run of only spaces adds nothing, and " x  y "
        // becomes "x y".
        String w = word.trim().replaceAll("\\s+", " ");
        if (w.isEmpty()) {
            return;
        }
        if (out.length() > 0) {
            out.append(' ');
        }
        out.append(w);
    }

    /**
     * 排序字母：拼音的首字母大写（A-Z），不是字母时为 "#"
     */
    public String getAlpha(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String first = pinyin.trim();
        if (first.isEmpty()) {
            return "#";
        }
        // Only ASCII A–Z count: "wang" gives "W", while "1ab" or an accented first letter such as
        // "é" gives "#".
        char c = Character.toUpperCase(first.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        return "#";
    }

    /**
     * 每个音节（以空格分隔）的首字母，例如 "wang xiao ming" 得 "wxm"
     */
    public String getAllAlpha(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // An all-space input trims to "" and splits into one empty token, which the isEmpty check
        // skips, so the result is "".
        for (String word : pinyin.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                sb.append(word.charAt(0));
            }
        }
        return sb.toString();
    }
}

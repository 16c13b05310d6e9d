/*
 * A singleton built once in its private constructor. The constructor fills toEbcdic (char to its
 * row of begin and end codes) and toWin (code back to char) from a fixed table; after that both
 * maps are only read. convertFromWin2Ebcdic picks each letter's code from its row by looking one
 * char ahead with joins. convertFromEbcidic2Win maps each code back, so both forms of a letter
 * read back as the same char. Table order matters, because add keeps the first entry for every
 * char and for every code.
 */
package com.prisaza.common.io.iransystem;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts Persian text between Unicode and the Iran System code page. A letter that joins the next
 * letter takes its joining ("begin") code, and any other its separate ("end") code; ASCII passes
 * through, as the lower half of the code page is ASCII. The converted text holds one char per
 * code, the code page's byte value, so each text keeps its length.
 */
public class EbcdicConverter {

    /**
     * Created eagerly when the class loads, so the maps are full before getInstance can return it.
     */
    private static final EbcdicConverter instance = new EbcdicConverter();

    private final Map<Character, Win_EBCDIC> toEbcdic = new HashMap<Character, Win_EBCDIC>();

    private final Map<Character, Character> toWin = new HashMap<Character, Character>();

    private EbcdicConverter() {
        for (int digit = 0; digit < 10; digit++) {
            add((char) ('\u06F0' + digit), 0x80 + digit, 0x80 + digit);
        }
        add('\u060C', 0x8A, 0x8A); // Arabic comma
        add('\u0640', 0x8B, 0x8B); // tatweel
        add('\u061F', 0x8C, 0x8C); // Arabic question mark
        add('\u0622', 0x8D, 0x8D); // alef with madda
        add('\u0626', 0x8E, 0x8E); // yeh with hamza
        add('\u0621', 0x8F, 0x8F); // hamza
        add('\u0627', 0x90, 0x90); // alef
        // Alef already has a row, so this only adds the reading of 0x91 back as alef; alef is
        // always written as 0x90.
        add('\u0627', 0x91, 0x91); // alef joined to the letter before
        add('\u0628', 0x93, 0x92); // beh
        add('\u067E', 0x95, 0x94); // peh
        add('\u062A', 0x97, 0x96); // teh
        add('\u062B', 0x99, 0x98); // theh
        add('\u062C', 0x9B, 0x9A); // jeem
        add('\u0686', 0x9D, 0x9C); // tcheh
        add('\u062D', 0x9F, 0x9E); // hah
        add('\u062E', 0xA1, 0xA0); // khah
        add('\u062F', 0xA2, 0xA2); // dal
        add('\u0630', 0xA3, 0xA3); // thal
        add('\u0631', 0xA4, 0xA4); // reh
        add('\u0632', 0xA5, 0xA5); // zain
        add('\u0698', 0xA6, 0xA6); // jeh
        add('\u0633', 0xA8, 0xA7); // seen
        add('\u0634', 0xAA, 0xA9); // sheen
        add('\u0635', 0xAC, 0xAB); // sad
        add('\u0636', 0xAE, 0xAD); // dad
        add('\u0637', 0xAF, 0xAF); // tah
        add('\u0638', 0xE0, 0xE0); // zah
        add('\u0639', 0xE4, 0xE1); // ain: initial and isolated
        // Ain already has a row, so these codes are only read back; writing always uses the row
        // above.
        add('\u0639', 0xE3, 0xE2); // ain: medial and final
        add('\u063A', 0xE8, 0xE5); // ghain: initial and isolated
        add('\u063A', 0xE7, 0xE6); // ghain: medial and final
        add('\u0641', 0xEA, 0xE9); // feh
        add('\u0642', 0xEC, 0xEB); // qaf
        add('\u06A9', 0xEE, 0xED); // keheh
        add('\u06AF', 0xF0, 0xEF); // gaf
        add('\u0644', 0xF3, 0xF1); // lam
        add('\u0645', 0xF5, 0xF4); // meem
        add('\u0646', 0xF7, 0xF6); // noon
        add('\u0648', 0xF8, 0xF8); // waw
        add('\u0647', 0xFB, 0xF9); // heh: initial and final
        add('\u0647', 0xFA, 0xF9); // heh: medial
        add('\u06CC', 0xFE, 0xFD); // farsi yeh: initial and isolated
        add('\u06CC', 0xFE, 0xFC); // farsi yeh: final
        add('\u00A0', 0xFF, 0xFF); // no-break space
        // Arabic forms of the same letters and digits
        for (int digit = 0; digit < 10; digit++) {
            add((char) ('\u0660' + digit), 0x80 + digit, 0x80 + digit);
        }
        // Kaf, yeh and alef maksura share codes with keheh and farsi yeh, which were added first,
        // so they read back as those letters.
        add('\u0643', 0xEE, 0xED); // kaf
        add('\u064A', 0xFE, 0xFD); // yeh
        add('\u0649', 0xFE, 0xFD); // alef maksura
    }

    /**
     * The first row of a char is the one it is written with; every code reads back as the first
     * char it was given for.
     */
    private void add(char c, int begChr, int endChr) {
        Win_EBCDIC row = new Win_EBCDIC(c, (char) begChr, (char) endChr);
        if (!toEbcdic.containsKey(c)) {
            toEbcdic.put(c, row);
        }
        if (!toWin.containsKey(row.BegChr)) {
            toWin.put(row.BegChr, c);
        }
        if (!toWin.containsKey(row.EndChr)) {
            toWin.put(row.EndChr, c);
        }
    }

    public static EbcdicConverter getInstance() {
        return instance;
    }

    /**
     * @throws IransystemException for a char the code page cannot hold
     */
    public String convertFromWin2Ebcdic(String text) throws IransystemException {
        // One output char per input char keeps the length; a null text fails here.
        StringBuilder converted = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Win_EBCDIC row = toEbcdic.get(c);
            if (row != null) {
                // The last char has nothing to look ahead to, so it always takes its end code.
                converted.append(i + 1 < text.length() && joins(text.charAt(i + 1)) ? row.BegChr : row.EndChr);
            } else if (c < 0x80) {
                converted.append(c);
            } else {
                throw new IransystemException("'" + c + "' has no code in Iran System");
            }
        }
        return converted.toString();
    }

    /**
     * Persian digits are read as Persian digits in a Persian text, and as ASCII digits otherwise.
     */
    public String convertFromEbcidic2Win(String text, boolean isPersian) {
        StringBuilder converted = new StringBuilder(text.length());
        // Chars without a code entry, including ASCII, are copied unchanged.
        for (char c : text.toCharArray()) {
            Character win = toWin.get(c);
            if (win == null) {
                converted.append(c);
            } else if (!isPersian && c >= 0x80 && c <= 0x89) {
                converted.append((char) ('0' + c - 0x80));
            } else {
                converted.append(win.charValue());
            }
        }
        return converted.toString();
    }

    /**
     * A letter joins the one before it; digits, punctuation and hamza do not.
     */
    private boolean joins(char next) {
        // The next char must have a row and be a Unicode letter, so a space, ASCII text or a digit
        // after a letter gives that letter its end code.
        return toEbcdic.containsKey(next) && Character.isLetter(next) && next != '\u0621';
    }
}

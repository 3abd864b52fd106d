/*
 * Drops an inserted piece of text when it equals exactly one code point from a fixed set built at
 * class load. The static block fills EMOJI_CODES through addCodePoint and addCodePointRange,
 * storing each code point as a String, so those above 0xFFFF are held as surrogate pairs; filter
 * then looks up the whole inserted text. Text of more than one code point passes unchanged even
 * when it contains listed ones.
 */
package app.util2;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiInputFilter implements InputFilter {
    private static Set<String> EMOJI_CODES = new HashSet<String>();

    private static Set<CodeRange> EMOJI_RANGES = new HashSet<CodeRange>();

    static {
        // Ranges are inclusive and some overlap; the HashSet keeps each code point once.
        addCodePointRange(EMOJI_CODES, 0x1F601, 0x1F64F);
        addCodePointRange(EMOJI_CODES, 0x2702, 0x27B0);
        addCodePointRange(EMOJI_CODES, 0x1F680, 0x1F6C0);
        addCodePoint(EMOJI_CODES, 0x24C2);
        addCodePointRange(EMOJI_CODES, 0x1F170, 0x1F251);
        addCodePointRange(EMOJI_CODES, 0x1F600, 0x1F636);
        addCodePointRange(EMOJI_CODES, 0x1F681, 0x1F6C5);
        addCodePointRange(EMOJI_CODES, 0x1F30D, 0x1F567);
        addCodePoint(EMOJI_CODES, 0x1F004);
        addCodePoint(EMOJI_CODES, 0x1F0CF);
        addCodePointRange(EMOJI_CODES, 0x1F300, 0x1F30D);
        addCodePointRange(EMOJI_CODES, 0x1F5FB, 0x1F5FF);
        addCodePoint(EMOJI_CODES, 0xA9);
        addCodePoint(EMOJI_CODES, 0xAE);
        addCodePoint(EMOJI_CODES, 0x203C);
        addCodePoint(EMOJI_CODES, 0x2049);
        addCodePoint(EMOJI_CODES, 0x20E3);
        addCodePoint(EMOJI_CODES, 0x2122);
        addCodePoint(EMOJI_CODES, 0x2139);
        addCodePointRange(EMOJI_CODES, 0x2194, 0x2199);
        addCodePointRange(EMOJI_CODES, 0x21A9, 0x21AA);
        addCodePointRange(EMOJI_CODES, 0x231A, 0x231B);
        addCodePointRange(EMOJI_CODES, 0x23E9, 0x23EC);
        addCodePoint(EMOJI_CODES, 0x23F0);
        addCodePoint(EMOJI_CODES, 0x23F3);
        addCodePointRange(EMOJI_CODES, 0x25AA, 0x25AB);
        addCodePointRange(EMOJI_CODES, 0x25FB, 0x25FE);
        addCodePointRange(EMOJI_CODES, 0x2600, 0x26FE);
        addCodePointRange(EMOJI_CODES, 0x2934, 0x2935);
        addCodePointRange(EMOJI_CODES, 0x2B05, 0x2B07);
        addCodePointRange(EMOJI_CODES, 0x2B1B, 0x2B1C);
        addCodePoint(EMOJI_CODES, 0x2B50);
        addCodePoint(EMOJI_CODES, 0x2B55);
        addCodePoint(EMOJI_CODES, 0x3030);
        addCodePoint(EMOJI_CODES, 0x303D);
        addCodePoint(EMOJI_CODES, 0x3297);
        addCodePoint(EMOJI_CODES, 0x3299);

    }

    private static void addCodePoint(Set<String> set, int code) {
        // Returns without adding anything when set is null.
        if (set == null) {
            return;
        }

        // new String(int[], 0, 1) encodes the code point as one or two chars, matching how a
        // single such character arrives from input.
        EMOJI_CODES.add(new String(new int[] { code }, 0, 1));
    }

    private static void addCodePointRange(Set<String> set, int start, int end) {
        if (set == null) {
            return;
        }

        // A reversed range adds nothing.
        if (start > end) {
            return;
        }

        for (int i = start; i <= end; i++) {
            EMOJI_CODES.add(new String(new int[] { i }, 0, 1));
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // The whole source is converted and looked up, not only start to end, so only a
        // single-character insertion can match; returning "" drops the change, returning source
        // keeps it.
        if (EMOJI_CODES.contains(source.toString())) {
            return "";
        }
        return source;
    }

    private class CodeRange {
        int start;
        int end;

        @Override
        public boolean equals(Object o) {
            if (o instanceof CodeRange) {
                CodeRange r = (CodeRange) o;
                if (r.start == start && r.end == end) {
                    return true;
                }
            }
            return super.equals(o);
        }
    }
}

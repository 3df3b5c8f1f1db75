package com.torletia.common.views.azview;

import java.util.Comparator;

/**
 * desc   : 分组排序：先"常用语言"，再 A-Z，没有字母的排在最后
 */
public class LettersComparator implements Comparator<AZItemEntity<?>> {

    /**
     * The group of the frequently used languages, listed before the letters.
     */
    public static final String GROUP_FREQUENT = "常用语言";

    @Override
    public int compare(AZItemEntity<?> o1, AZItemEntity<?> o2) {
        return rank(o1.getSortLetters()) - rank(o2.getSortLetters());
    }

    /**
     * 0 for the frequent group, 1-26 for A-Z, 27 for anything else (no letter).
     */
    private static int rank(String letters) {
        if (GROUP_FREQUENT.equals(letters)) {
            return 0;
        }
        if (letters != null && letters.length() == 1 && letters.charAt(0) >= 'A' && letters.charAt(0) <= 'Z') {
            return letters.charAt(0) - 'A' + 1;
        }
        return 27;
    }
}

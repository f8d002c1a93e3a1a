/*
 * Orders ContactData entries by their sort letters: "@" goes first, "#" goes last, and all other
 * values follow String.compareTo. getSortLetters is called with no null check, so every entry
 * compared must have a non-null sort letter.
 */
package com.ralbedor.healthservicedoctor.utils.pinyin;

import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.Comparator;

public class ContactPinyinComparator implements Comparator<ContactData> {

    @Override
    public int compare(ContactData o1, ContactData o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Example: "@" against "B" gives -1, and "B" against "#" gives -1. Equal values have
        // already returned 0 above, so "@" against "@" never reaches this branch.
        if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}

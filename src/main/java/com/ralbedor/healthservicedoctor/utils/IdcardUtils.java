package com.ralbedor.healthservicedoctor.utils;

/**
 * 证件号码显示
 */
public class IdcardUtils {

    /**
     * Marks a temporary card number that the server hands out for a resident saved without a
     * card number (SavePersonalRecordResult.LSCardNo). BasePersonalRecordActivity keeps such a
     * number when the card-number box is left empty.
     */
    private static final String TEMPORARY_ID_MARK = "LS";

    private IdcardUtils() {
    }

    /**
     * 证件号码的显示文本：临时证件号码不显示
     * <p>
     * A temporary number is not a real card number, so it is shown as "" (an edit form then shows
     * an empty box, and the ID-card check on save does not trip over it). Null also gives "";
     * any other number is returned as it is.
     */
    public static String checkTemporaryIDCard(String idCard) {
        if (idCard == null || idCard.contains(TEMPORARY_ID_MARK)) {
            return "";
        }
        return idCard;
    }
}

// Stand-in for the Tencent AuthSDK: checks the form of what the user types (name, ID card number, phone
// number, SMS code) before anything is sent.
package com.tencent.authsdk.util;

import java.util.regex.Pattern;

public class IdentityValidator {
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]{0,18}[\\u4e00-\\u9fa5]$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CODE = Pattern.compile("^\\d{4,6}$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** A Chinese name of 2 to 20 characters; a middle dot may join the parts of a transcribed name. */
    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name.trim()).matches();
    }

    /** An 18-character resident ID number whose last character is the ISO 7064 check code of the others. */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isValidCode(String code) {
        return code != null && CODE.matcher(code.trim()).matches();
    }
}

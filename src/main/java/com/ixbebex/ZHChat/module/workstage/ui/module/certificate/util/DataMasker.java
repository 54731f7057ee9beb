/*
 * Static helpers that turn application fields into display form: state codes into icon resources,
 * certificate type codes into names, and ID numbers, emails and phone numbers into masked strings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.certificate.util;

import cn.com.chinamoney.ideal.rmb.R;

public class DataMasker {
    // 未知状态返回 0
    public static int getStateIcon(String apply_state) {
        switch (apply_state) {
            case "0":
                return R.mipmap.icon_apply_state_0;
            case "1":
                return R.mipmap.icon_apply_state_1;
            case "2":
                return R.mipmap.icon_apply_state_2;
            case "3":
                return R.mipmap.icon_apply_state_3;
        }
        return 0;

    }
    public static String getCertificateTypeName(int certType) {
        switch (certType) {
            case 1:
                return "身份证";
            case 2:
                return "护照";
            case 6:
                return "港澳台证件";
        }
        return "";
    }

    public static String formatDate(String dateTime) {
        // Keeps the first ten characters; a shorter or null string throws.
        return dateTime.substring(0, 10);
    }

    public static String maskCertificateNumber(String certNo, int certType) {
        // 证件类型：1-身份证；2-护照；6-港澳台证件
        if (certType == 1 && certNo.length() > 10) {
            int remainLeft = 6, remainRight = 4;
            int mosukLength = certNo.length() - remainLeft - remainRight;

            String regex = String.format("(\\w{%d})(\\w{%d})(\\w{%d})", remainLeft, mosukLength, remainRight);
            String replace = "$2";
            // The regex runs twice: first to pull out the middle group, which is then starred one
            // character at a time, then again to rebuild the string with the starred middle in
            // place of group 2.
            String temp = certNo.replaceAll(regex, replace);// 获取中间需要掩码的部分

            temp = temp.replaceAll("\\w", "*"); // 换成掩码*
            String replacement = "$1%s$3";

            return certNo.replaceAll(regex, String.format(replacement, temp));// 返回替换后的结果
        } else if (certType == 2 || certType == 6) {

            // Types 2 and 6 keep only the first and last character, so E12345678 becomes
            // E*******8; two or fewer characters come back unchanged.
            if (certNo.length() > 2) {
                int remainLeft = 1, remainRight = 1;
                int mosukLength = certNo.length() - remainLeft - remainRight;

                String regex = String.format("(\\w{%d})(\\w{%d})(\\w{%d})", remainLeft, mosukLength, remainRight);
                String replace = "$2";
                String temp = certNo.replaceAll(regex, replace);// 获取中间需要掩码的部分

                temp = temp.replaceAll("\\w", "*"); // 换成掩码*
                String replacement = "$1%s$3";
                return certNo.replaceAll(regex, String.format(replacement, temp));// 返回替换后的结果
            }
        }
        return certNo;
    }
    public static String maskEmail(String email) {
        return email.replaceAll("(\\w{2})(\\w+)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1***$3");
    }
    public static String maskPhone(String phone) {
        // Keeps the first three and last four digits of an eleven-digit run, so 12345678901
        // becomes 123****8901.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}

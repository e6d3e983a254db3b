/*
 * toConcat joins two strings, a null becoming "null"; printWithSeparator returns the text framed
 * by runs of equals signs, without printing it.
 */
package com.telnovia.sct.client.utils;

public class StringUtils {
    public String toConcat(String original, String add)
    {
        String concat = original + add;
        return concat;
    }

    public String printWithSeparator(String str)
    {
        String concat = "===================== " + str + " =====================";
        return concat;
    }
}

/*
 * Extracts integer indices from text written with square brackets or parentheses. 0 is the
 * fallback result for null-like input, for delimiters that are not found, and for enclosed text
 * that fails CommonUtils.isNumeric.
 */
package app.util;

import com.lib.sdk.bean.StringUtils;

import common.CommonUtils;

public abstract class IndexParser {
    /**
     * Reads the number in the second "[...]" (location 0) or the last "[...]" (location 1).
     */
    public static int parseBracketIndex(String str,int iLocation) {
        if (StringUtils.isStringNULL(str)) {
            return 0;
        }
        String strFlag = "";
        switch (iLocation) {
            case 0:
                // For "a[1][23]", first is 1, second is 4 and last is 7, so the text read is "23"
                // and the result is 23.
                int first = str.indexOf('[');
                int second = str.indexOf('[',first+1);
                int last = str.indexOf("]",second);

                if (second == last || last == -1) {
                    return 0;
                }

                strFlag = str.substring(second+1, last);
                break;
            case 1:
                // For "x[2][5]", the last "]" is at 6 and the last "[" at 4, which gives "5"; a
                // final "]" that does not come after the last "[" returns 0.
                int iLeft = str.lastIndexOf("]");
                int iRight = str.lastIndexOf("[");
                if (iLeft <= iRight) {
                    return 0;
                }

                strFlag = str.substring(iRight + 1, iLeft);
                break;
            default:
                break;
        }

        if (CommonUtils.isNumeric(strFlag)) {
            return Integer.parseInt(strFlag);
        } else {
            return 0;
        }

    }

    /**
     * Reads the number inside the first "(...)".
     */
    public static int parseParenIndex(String str) {
        if (StringUtils.isStringNULL(str)) {
            return 0;
        }

        // For "ch(3)x", "(" is at 2 and ")" at 4, which gives 3; only the first pair of
        // parentheses is read.
        int iLeft = str.indexOf("(", 0);
        int iRight = str.indexOf(")",iLeft);
        if (iLeft == iRight || iRight == -1) {
            return 0;
        }

        String strFlag = str.substring(iLeft + 1, iRight);
        if (CommonUtils.isNumeric(strFlag)) {
            return Integer.parseInt(strFlag);
        } else {
            return 0;
        }

    }
}

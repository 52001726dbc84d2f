package com.galroto.ctf.base.util;

import java.util.Arrays;

public class ObjectUtil {

    /**
     * Compare two objects for equality, including nulls.
     */
    public static boolean compare(Object one, Object two) {
        if (one == null && two == null) {
            return true;
        } else if ((one != null && two == null) ||
                (one == null && two != null)) {
            return false;
        }

        if (one.getClass().isArray()) {
            return Arrays.deepEquals(new Object[] {one}, new Object[] {two});
        } else if (one instanceof String) {
            String oneCarriageReturn = ((String) one).replaceAll("\r\n", "\n");
            if (two instanceof String && oneCarriageReturn.equals(((String) two).replaceAll("\r\n", "\n"))) {
                // accept the values when they differ only in CRLF or LF line endings
                return true;
            }
            return false;
        }

        return one.equals(two);
    }
}

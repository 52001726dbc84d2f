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
            return Arrays.equals((Object[]) one, (Object[]) two);
        } else if (one instanceof String) {
            String oneCarriageReturn = ((String) one).replaceAll("\r\n", "\n");
            if (oneCarriageReturn.equals(two) || one.equals(two)) {
                // accept the value with CRLF line endings either normalized to LF or unchanged
                return true;
            }
            return false;
        }

        return one.equals(two);
    }
}

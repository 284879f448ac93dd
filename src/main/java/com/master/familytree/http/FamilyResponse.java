/*
 * Holds a numeric code, a message and a generic payload in one serializable object, with a
 * multi-line text form.
 */
package com.master.familytree.http;

import java.io.Serializable;

public class FamilyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;

    public int   code;
    public String msg;
    public T     data;


    @Override
    public String toString() {
        // Each field goes on its own tab-indented line, and msg is quoted; a null data prints as
        // "null".
        return "FamilyResponse{\n" +
                "\tcode=" + code + "\n" +
                "\tmsg='" + msg + "'\n" +
                "\tdata=" + data + "\n" +
                '}';
    }
}

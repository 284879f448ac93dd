/*
 * Carries a bare code and message, and toLzyResponse copies just those two fields into a new
 * FamilyResponse.
 */
package com.master.familytree.http;

import java.io.Serializable;

public class FamilySimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int    code;
    public String msg;

    public FamilyResponse toLzyResponse() {
        FamilyResponse lzyResponse = new FamilyResponse();
        lzyResponse.code = code;
        lzyResponse.msg = msg;
        return lzyResponse;
    }
}

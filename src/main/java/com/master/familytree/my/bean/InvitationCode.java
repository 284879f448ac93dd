/*
 * Holds an invitation code string together with an integer effectiveness flag, exposed through
 * plain getters and setters.
 */
package com.master.familytree.my.bean;

/**
 * Description:邀请码
 */
public class InvitationCode {

    /**
     * Kept as an int rather than a boolean; the shown code gives no meaning to its values.
     */
    private int is_effective;
    private String invitation_code;

    public int getIs_effective() {
        return is_effective;
    }

    public void setIs_effective(int is_effective) {
        this.is_effective = is_effective;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }
}

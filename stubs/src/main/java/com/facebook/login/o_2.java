package com.facebook.login;

/** Stand-in for the Facebook SDK's static login callback: only stores the token of a login result. */
public class o_2 extends u1.e_2 {
    public o_2(p_2 loginManager) {
        super(loginManager, null);
    }
}

package com.facebook.login;

/** Stand-in for the Facebook SDK's default audience. */
public enum b_2 {
    FRIENDS
}

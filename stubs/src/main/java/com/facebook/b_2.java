package com.facebook;

/** Stand-in for the Facebook SDK's HTTP method of a graph request. */
public enum b_2 {
    GET
}

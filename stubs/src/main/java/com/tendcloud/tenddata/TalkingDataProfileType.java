package com.tendcloud.tenddata;

/** Stand-in for the TalkingData SDK's account types (the ones callers use). */
public enum TalkingDataProfileType {
    ANONYMOUS, SINA_WEIBO, TYPE1, REGISTERED, WEIXIN
}

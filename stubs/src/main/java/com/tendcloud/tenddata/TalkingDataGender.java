package com.tendcloud.tenddata;

/** Stand-in for the TalkingData SDK's gender values. */
public enum TalkingDataGender {
    MALE, FEMALE, UNKNOWN
}

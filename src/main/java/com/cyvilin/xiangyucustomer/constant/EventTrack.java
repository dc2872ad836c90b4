/*
 * String constants naming analytics events; each constant's value is identical to its own name, so
 * callers pass the constant instead of typing the id.
 */
package com.cyvilin.xiangyucustomer.constant;

/**
 * Event ids reported to the analytics service.
 */
public class EventTrack {
    public static final String a_uv = "a_uv";
    public static final String a_hp_privacy_policy_disagree = "a_hp_privacy_policy_disagree";
    public static final String a_hp_privacy_policy_agree = "a_hp_privacy_policy_agree";
    public static final String a_mine_repeat_repair_goon = "a_mine_repeat_repair_goon";
    public static final String a_mine_repeat_wait = "a_mine_repeat_wait";
}

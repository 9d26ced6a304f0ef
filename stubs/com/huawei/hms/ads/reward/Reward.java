package com.huawei.hms.ads.reward;

/**
 * Stand-in for the Huawei ads SDK: the reward of a watched ad.
 */
public class Reward {
}

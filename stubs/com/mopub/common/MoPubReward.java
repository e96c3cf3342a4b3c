/*
 * Stand-in for the MoPub ad SDK's reward (see README.md): the reward that a watched rewarded video grants.
 */
package com.mopub.common;

public class MoPubReward {
}

// Stand-in for the Zeus ads SDK: the ad platform named in ad callbacks.
package com.zeus.ads.api.plugin;

public enum AdPlatform {
    DEFAULT
}

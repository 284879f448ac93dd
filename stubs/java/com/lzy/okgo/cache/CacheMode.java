/*
 * Stand-in for OkGo's cache modes (OkGo is not served). The stand-in keeps no response
 * cache: every mode goes to the network.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}

// Stand-in for OkGo 3's com.lzy.okgo.cache.CacheMode. No cache is kept here: every mode asks the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    REQUEST_FAILED_READ_CACHE
}

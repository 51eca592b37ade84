// Stand-in for the Baidu trace SDK's OnEntityListener (a class; the app overrides what it needs).
package com.baidu.trace.api.entity;

public class OnEntityListener {
    public void onAroundSearchCallback(AroundSearchResponse response) {
    }
}

// Stand-in for the Baidu trace SDK's OnTrackListener (a class; the app overrides what it needs).
package com.baidu.trace.api.track;

public class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }
}

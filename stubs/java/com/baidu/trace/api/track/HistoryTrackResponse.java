// Stand-in for the Baidu trace SDK's HistoryTrackResponse.
package com.baidu.trace.api.track;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackResponse {
    public int tag;
    public int status;
    public String message = "成功";
    public String entityName;
    public int total;
    public List<TrackPoint> trackPoints = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public int getSize() {
        return trackPoints.size();
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}

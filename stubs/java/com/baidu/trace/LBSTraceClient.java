// Stand-in for the Baidu trace (鹰眼) SDK's LBSTraceClient, a server client: searches in-memory entities and their tracks.
// Only a test adds entities (addTrackPoint); answers arrive on the main thread.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.api.entity.AroundSearchRequest;
import com.baidu.trace.api.entity.AroundSearchResponse;
import com.baidu.trace.api.entity.EntityInfo;
import com.baidu.trace.api.entity.LatestLocation;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    private static final Map<String, List<TrackPoint>> TRACKS = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context is neither kept nor used in this stub, whereas Baidu's client needs it to start
     * its trace service.
     */
    public LBSTraceClient(Context context) {
    }

    /** Adds a reported point (BD-09; time in seconds) to an entity's track, creating the entity. */
    public static synchronized void addTrackPoint(String entityName, double lat, double lng, long locTime, double speed,
                                                  Map<String, String> columns) {
        List<TrackPoint> track = TRACKS.get(entityName);
        if (track == null) TRACKS.put(entityName, track = new ArrayList<>());
        track.add(new TrackPoint(new LatLng(lat, lng), locTime, speed, columns));
    }

    public static synchronized void clearEntities() {
        TRACKS.clear();
    }

    private static TrackPoint latest(List<TrackPoint> track) {
        TrackPoint t = track.get(0);
        for (TrackPoint p : track) if (p.getLocTime() >= t.getLocTime()) t = p;
        return t;
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /**
     * Only the centre, radius, sort order, tag and paging are read here; serviceId and the filter
     * condition are ignored, while the real service answers only for the given service and filter.
     */
    public void aroundSearchEntity(AroundSearchRequest request, final OnEntityListener listener) {
        final AroundSearchResponse r = new AroundSearchResponse();
        List<EntityInfo> found = new ArrayList<>();
        synchronized (LBSTraceClient.class) {
            for (Map.Entry<String, List<TrackPoint>> e : TRACKS.entrySet()) {
                TrackPoint t = latest(e.getValue());
                com.baidu.mapapi.model.LatLng p = new com.baidu.mapapi.model.LatLng(t.getLocation().latitude, t.getLocation().longitude);
                com.baidu.mapapi.model.LatLng c = new com.baidu.mapapi.model.LatLng(request.getCenter().latitude, request.getCenter().longitude);
                if (DistanceUtil.getDistance(c, p) <= request.getRadius()) {
                    found.add(new EntityInfo(e.getKey(), new LatestLocation(t.getLocation(), t.getLocTime(), t.getSpeed())));
                }
            }
        }
        final boolean desc = request.getSortBy() != null && request.getSortBy().getSortType() == SortType.desc;
        Collections.sort(found, new Comparator<EntityInfo>() {
            @Override
            public int compare(EntityInfo a, EntityInfo b) {
                int c = Long.compare(a.getLatestLocation().getLocTime(), b.getLatestLocation().getLocTime());
                return desc ? -c : c;
            }
        });
        r.tag = request.getTag();
        r.setTotal(found.size());
        r.setEntities(page(found, request.getPageIndex(), request.getPageSize()));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAroundSearchCallback(r);
            }
        });
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        final HistoryTrackResponse r = new HistoryTrackResponse();
        List<TrackPoint> found = new ArrayList<>();
        synchronized (LBSTraceClient.class) {
            List<TrackPoint> track = TRACKS.get(request.getEntityName());
            if (track != null) {
                for (TrackPoint p : track) {
                    if (p.getLocTime() >= request.getStartTime() && p.getLocTime() <= request.getEndTime()) found.add(p);
                }
            }
        }
        final boolean desc = request.getSortType() == SortType.desc;
        Collections.sort(found, new Comparator<TrackPoint>() {
            @Override
            public int compare(TrackPoint a, TrackPoint b) {
                int c = Long.compare(a.getLocTime(), b.getLocTime());
                return desc ? -c : c;
            }
        });
        r.entityName = request.getEntityName();
        r.total = found.size();
        r.trackPoints = page(found, request.getPageIndex(), request.getPageSize());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(r);
            }
        });
    }
}

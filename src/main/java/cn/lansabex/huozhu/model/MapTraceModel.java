/*
 * Tracking state for one entity on a Baidu map: its newest LatLng, its TrackPoint history, its
 * Marker, a Runnable, and start and last times. The constructor fills position, history, entity
 * and marker, and the runnable and both times stay unset until their setters run. Only the
 * setLastTime overload that takes a topic logs before storing.
 */
package cn.lansabex.huozhu.model;

import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.api.track.TrackPoint;

import java.util.List;

public class MapTraceModel {
    /**
     * Null until setRunnable is called; this class never runs it itself.
     */
    private Runnable runnable;
    private long startTime;

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * Logs the topic and the value formatted by StringUtils.formatTime at error level, then stores
     * it like the one-argument overload.
     */
    public void setLastTime(String topic, long lastTime) {
        LogUtils.e(topic +
                ",endTime:" + StringUtils.formatTime(lastTime));
        this.lastTime = lastTime;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    private long lastTime;

    private String entity;

    private LatLng newestLatLng;
    private List<TrackPoint> historyTrace;
    private Marker marker;

    public MapTraceModel(LatLng newestLatLng, List<TrackPoint> historyTrace, String entity, Marker marker) {
        this.newestLatLng = newestLatLng;
        this.entity = entity;
        this.historyTrace = historyTrace;
        this.marker = marker;
    }

    public LatLng getNewestLatLng() {
        return newestLatLng;
    }

    public void setNewestLatLng(LatLng newestLatLng) {
        this.newestLatLng = newestLatLng;
    }

    public List<TrackPoint> getHistoryTrace() {
        return historyTrace;
    }

    public void setHistoryTrace(List<TrackPoint> historyTrace) {
        this.historyTrace = historyTrace;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}

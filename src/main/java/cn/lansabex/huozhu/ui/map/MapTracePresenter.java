/*
 * Animates vehicles on a Baidu map: it searches the trace service for entities around the map
 * centre, loads each one's recorded track, and moves a marker along it one segment at a time on
 * pool threads, then polls for newer points and carries on. When no matching entity is found, it
 * instead places ten markers at random spots near the centre and drives the first five along
 * planned driving routes. initMap must run first, since it supplies the map, context and search
 * centre, and queryAroundEntities builds the trace client that queryHistoryTrack later uses.
 * traceModels is filled in entity order, so a model's index matches its entity's index in
 * aroundResponse; release clears it and nulls the map, which the running move loops check between
 * steps.
 */
package cn.lansabex.huozhu.ui.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.MapTraceModel;
import cn.lansabex.huozhu.model.OrderDetailModel;
import cn.lansabex.huozhu.model.ThreadPoolProxy;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.entity.AroundSearchRequest;
import com.baidu.trace.api.entity.AroundSearchResponse;
import com.baidu.trace.api.entity.EntityInfo;
import com.baidu.trace.api.entity.FilterCondition;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.entity.SortBy;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is reached as mView through BasePresenter, and every call into it goes through
 * onCarsLoaded: false while the map is being set up, true once cars or routes are in place.
 */
public class MapTracePresenter extends BasePresenter<MapPageCallback> {
    /**
     * Seconds taken off the current time to form the end of every track query window, so no query
     * reaches into the last minute; scheduleNextMove uses the same 60 seconds as a literal in its
     * own cutoff.
     */
    private static final int STALE_SECONDS = 60;
    /**
     * Delay before the refresh query in scheduleNextMove when the model's last query time is not
     * yet older than now minus 60 seconds.
     */
    private static final int REFRESH_DELAY_MS = 30000;

    /**
     * Called by queryHistoryTrack once a response is handled, with the model's index in
     * traceModels and the track point index the next move should end on; every implementation here
     * starts a TraceMoveTask with them.
     */
    public interface PositionCallback {
        void onPosition(int idx, int j);
    }

    /**
     * Compared with the second part of each entity name, split on 'a', to decide which search
     * results to keep.
     */
    private String ownerId;
    /**
     * Latest around-search result after filtering; queryHistoryTrack and moveAlongTrace read
     * entities from it by the same index used for traceModels, and release sets it to null.
     */
    private AroundSearchResponse aroundResponse;
    private RoutePlanSearch routeSearch;
    private BaiduMap baiduMap;
    private LBSTraceClient traceClient;
    private Context context;
    private List<OrderDetailModel.ItudeBean> itudeList;

    public void setItudeList(List<OrderDetailModel.ItudeBean> itudeList) {
        this.itudeList = itudeList;
    }

    /**
     * Search centre for queryAroundEntities and the base point for randomly placed cars; set only
     * in initMap.
     */
    private LatLng center;
    /**
     * Start of the query window for each entity's first track load; stays 0 unless
     * setLastQueryTime is called.
     */
    private long lastQueryTime;
    private ThreadPoolProxy threadPool = ThreadPoolProxy.getNormalPool();
    /**
     * One MapTraceModel per shown entity, holding its points, marker, last query time and current
     * move task; emptied by setLastQueryTime and release, and the move code returns early whenever
     * it is empty.
     */
    private List<MapTraceModel> traceModels = new ArrayList<>();
    /**
     * Route animation runnables for randomly placed cars, kept so release can remove them from the
     * pool.
     */
    List<Runnable> routeTasks = new ArrayList<>();
    /**
     * Route searches created for random cars; release destroys each one.
     */
    private List<RoutePlanSearch> carSearches = new ArrayList<>();

    public MapTracePresenter(MapPageCallback callback) {
        super(callback);
    }

    /**
     * Must run before queryAroundEntities, which reads the context and centre set here. A null
     * route search is replaced by a fresh instance, and the map is animated to mapStatus, whose
     * target becomes the search centre.
     */
    public void initMap(Context context, BaiduMap baiduMap, MapStatus mapStatus, String uid, RoutePlanSearch mRoutePlanSearch) {
        this.baiduMap = baiduMap;
        this.context = context;
        ownerId = uid;
        routeSearch = mRoutePlanSearch == null ? RoutePlanSearch.newInstance() : mRoutePlanSearch;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        // Tells the view loading has started; every later report passes true.
        mView.onCarsLoaded(false);
        center = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
    }

    /**
     * Returns a marker rotation in degrees from start toward next: the slope's arctangent shifted
     * by -90, plus 180 when the latitude change and the slope have opposite signs, which for a
     * nonzero latitude change means next has the smaller longitude. Example: slope 1 heading
     * north-east gives 45 - 90 = -45; slope -1 heading north-west gives 180 - 45 - 90 = 45.
     */
    private double calcBearing(com.baidu.mapapi.model.LatLng start,
                               com.baidu.mapapi.model.LatLng next) {
        double slope = calcSlope(start, next);
        double bearing;
        // Equal longitudes, including start equal to next, give 0 for a northward move and 180
        // otherwise; this branch does not add the map rotation.
        if(slope == Double.MAX_VALUE) {
            bearing = (next.latitude > start.latitude ? 0.0D : 180D);
        } else {
            double diffX = next.latitude - start.latitude;
            if(diffX * slope < 0.0D) {
                bearing = 180F + Math.atan(slope)/Math.PI * 180.0D - 90D;
            } else {
                bearing = Math.atan(slope)/Math.PI * 180.0D - 90D;
            }
            // The current map rotation is added; if reading the map status throws, the error is
            // printed and the unrotated value kept.
            try {
                bearing += baiduMap.getMapStatus().rotate;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bearing;
    }

    /**
     * Intercept of the line with the given slope through the point.
     */
    private double calcIntercept(double slope, com.baidu.mapapi.model.LatLng from) {
        // Gives b in latitude = slope * longitude + b, so callers recover a longitude on the line
        // as (latitude - b) / slope. With slope 2 through latitude 31, longitude 121, b = 31 - 242
        // = -211.
        return from.latitude - slope * from.longitude;
    }

    /**
     * Slope between two points, {@link Double#MAX_VALUE} for a vertical line.
     */
    private double calcSlope(com.baidu.mapapi.model.LatLng from, com.baidu.mapapi.model.LatLng to) {
        // Vertical lines get the sentinel so callers can test for it by equality instead of
        // dividing by zero.
        if (to.longitude == from.longitude) {
            return Double.MAX_VALUE;
        }
        return (to.latitude - from.latitude) / (to.longitude - from.longitude);
    }

    /**
     * Latitude step per move along a line with the given slope.
     */
    private double calcStepDistance(double xMoveDistance, double slope) {
        // With the vertical sentinel the whole move is latitude, so it comes back unchanged, sign
        // included.
        if (slope == Double.MAX_VALUE) {
            return xMoveDistance;
        }
        // The move times the sine of the line's angle: slope 1 and a move of 0.00001 give 0.00001
        // / sqrt(2), about 0.0000071; slope 0 gives 0, which callers treat as a segment that
        // cannot be stepped.
        return Math.abs(xMoveDistance * slope / Math.sqrt(1 + slope * slope));
    }

    private com.baidu.mapapi.model.LatLng toMapLatLng(LatLng location) {
        return new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * This steps the marker from point startIndex to the one after it by fixed latitude
     * increments, sleeping 1 ms each time. It then continues with the next segment in the same
     * loop, and finally parks on the last point. Here the point at startIndex
     * is named endLL and the following one startLL.
     */
    private void moveMarkerAlong(List<com.baidu.mapapi.model.LatLng> dathLabels, int startIndex, final Marker m) throws Exception {
        // Returns at once when the map or context is gone; the loops repeat this check so a nulled
        // map stops a run midway.
        if (context == null || baiduMap == null) return;
        while (startIndex < dathLabels.size() - 1) {
            com.baidu.mapapi.model.LatLng endLL = dathLabels.get(startIndex);
            final com.baidu.mapapi.model.LatLng startLL = dathLabels.get(startIndex + 1);
            final double slope = calcSlope(endLL, startLL);
            // True when the segment heads to a lower latitude; the step is then positive and
            // subtracting it lowers the latitude, otherwise the step is negative and subtracting
            // raises it.
            boolean isYAddDecrease = endLL.latitude > startLL.latitude;
            double intercept = calcIntercept(slope, endLL);
            double xMoveDistance;
            xMoveDistance = isYAddDecrease ?
                    calcStepDistance(0.00001, slope) :
                    -1 * calcStepDistance(0.00001, slope);
            com.apkfuns.logutils.LogUtils.d("xMoveDistance-->" + xMoveDistance);
            if (xMoveDistance == 0.0) {
                // A segment along one latitude has no latitude step, so the marker jumps to its end.
                if (context == null || baiduMap == null) return;
                m.setRotate((float) calcBearing(endLL, startLL));
                m.setPosition(startLL);
                startIndex++;
                continue;
            }
            double latitude = endLL.latitude;
            // Walks the latitude toward startLL, placing the marker on the line at each latitude.
            // A segment between two identical points takes the vertical branch with a step of
            // -0.00001 and ends after one placement.
            while (true) {
                if (!((latitude > startLL.latitude) == isYAddDecrease)) {
                    return;
                }
                if (context == null) return;
                double longitude;
                if (slope != Double.MAX_VALUE) {
                    longitude = (latitude - intercept) / slope;
                } else {
                    longitude = endLL.longitude;
                }
                com.baidu.mapapi.model.LatLng temp = new com.baidu.mapapi.model.LatLng(latitude, longitude);
                if (baiduMap == null) return;
                m.setRotate((float) calcBearing(endLL, startLL));
                m.setPosition(temp);
                try {
                    // The 1 ms pause per step sets the pace, so this has to run on a pool thread
                    // rather than the main thread; a segment with slope 1 and 0.001 of latitude
                    // takes about 141 steps.
                    Thread.sleep(1);
                    // Just before a step would pass startLL the segment index advances, so the
                    // last placement on a segment is short of its end point, and the next segment
                    // begins on that end point.
                    if ((latitude - xMoveDistance > startLL.latitude) != isYAddDecrease) {
                        com.apkfuns.logutils.LogUtils.d("----->startIndex/size" + startIndex + "/" + dathLabels.size());
                        ++startIndex;
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                latitude = latitude - xMoveDistance;
            }
        }
        if (context == null || baiduMap == null) return;
        // A point's bearing to itself takes the equal-longitude branch with no latitude gain, so
        // the parked marker is rotated to 180.
        m.setRotate((float) calcBearing(dathLabels.get(dathLabels.size() - 1), dathLabels.get(dathLabels.size() - 1)));
        m.setPosition(dathLabels.get(dathLabels.size() - 1));
    }

    /**
     * Animates one segment of model idx, from point startIndex - 1 to startIndex, or stays on
     * point 0 when startIndex is 0 or the track has one point, then hands over to
     * scheduleNextMove. It runs on a pool thread through TraceMoveTask; the initial rotation and
     * the hand-over after a stepped segment are posted to the main looper.
     */
    private void moveAlongTrace(final int idx, final int startIndex) throws Exception {
        final String entity = aroundResponse.getEntities().get(idx).getEntityName();
        // Exits when there is nothing to play or the index lies beyond the track.
        if (context == null || traceModels.size()==0 || traceModels.get(idx).getHistoryTrace().size() == 0 || startIndex > traceModels.get(idx).getHistoryTrace().size())
            return;
        com.apkfuns.logutils.LogUtils.d(entity + ",moveLooper:" + Thread.currentThread().getName());
        final com.baidu.mapapi.model.LatLng startLL, endLL;
        if (startIndex == 0 || traceModels.get(idx).getHistoryTrace().size() == 1) {
            startLL = toMapLatLng(traceModels.get(idx).getHistoryTrace().get(0).getLocation());
            endLL = toMapLatLng(traceModels.get(idx).getHistoryTrace().get(0).getLocation());
        } else {
            startLL = toMapLatLng(traceModels.get(idx).getHistoryTrace().get(startIndex - 1).getLocation());
            endLL = toMapLatLng(traceModels.get(idx).getHistoryTrace().get(startIndex).getLocation());
        }
        // The first heading is set on the main looper and the models are checked again there,
        // since release may have cleared them by the time it runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context == null || baiduMap == null) return;
                if (traceModels.size()==0 || traceModels.get(idx).getHistoryTrace().size() == 0 ) return;
                traceModels.get(idx).getMarker().setRotate((float) calcBearing(startLL, endLL));
            }
        });
        final double slope = calcSlope(startLL, endLL);
        boolean isYAddDecrease = startLL.latitude > endLL.latitude;
        final double intercept = calcIntercept(slope, startLL);
        double startSpeed;
        double endSpeed;
        // When startIndex is 0 both speeds are read from point 0.
        if (startIndex == 0 || traceModels.get(idx).getHistoryTrace().size() == 1) {
            startSpeed = traceModels.get(idx).getHistoryTrace().get(startIndex).getSpeed();
            endSpeed = traceModels.get(idx).getHistoryTrace().get(0).getSpeed();
        } else {
            startSpeed = traceModels.get(idx).getHistoryTrace().get(startIndex - 1).getSpeed();
            endSpeed = traceModels.get(idx).getHistoryTrace().get(startIndex).getSpeed();
        }
        // When this condition holds, the speed used is five times the mean of the two point
        // speeds, raised to 10 when below 2: speeds 20 and 30 give 125.
        if (System.currentTimeMillis() > traceModels.get(idx).getLastTime()-30l){
            startSpeed=((startSpeed+endSpeed)/2)*5;
            if (startSpeed<2)startSpeed=10;
        }
        // Step length before projection: 125 / 1000 / 1000 / 110 is about 0.00000114, and
        // calcStepDistance turns it into the latitude change per 1 ms tick, so faster points take
        // bigger steps.
        final double step = 1.0 * startSpeed / 1000 / 1000 / 110;
        double xMoveDistance;
        xMoveDistance = isYAddDecrease ?
                    calcStepDistance(step, slope) :
                    -1 * calcStepDistance(step, slope);

        // When the segment starts at the model's newest position, the marker jumps to the end
        // point with no animation and the next move is scheduled straight away on this thread.
        if (startLL.latitude==traceModels.get(idx).getNewestLatLng().latitude&&startLL.longitude==traceModels.get(idx).getNewestLatLng().longitude){
            if (context == null || baiduMap == null) return;
            traceModels.get(idx).getMarker().setPosition(endLL);
            traceModels.get(idx).getMarker().setRotate((float) calcBearing(startLL, endLL));
            scheduleNextMove(idx, endLL, startIndex);
        }else {
            com.apkfuns.logutils.LogUtils.d(entity + "，正在移动点:" + startIndex + "/" + traceModels.get(idx).getHistoryTrace().size() + ",标注共有" + aroundResponse.getEntities().size()  + ",速度：" + startSpeed + ",xMoveDistance:" + xMoveDistance);
            // Same stepping as moveMarkerAlong, except that one run covers a single segment and
            // then stops.
            if (xMoveDistance!= 0.0){
                double latitude = startLL.latitude;
                final com.baidu.mapapi.model.LatLng finalEndLL = endLL;
                while (true) {
                    if (!((latitude > endLL.latitude) == isYAddDecrease)) {
                        break;
                    }
                    double longitude;
                    if (slope != Double.MAX_VALUE) {
                        longitude = (latitude - intercept) / slope;
                    } else {
                        longitude = startLL.longitude;
                    }
                    com.baidu.mapapi.model.LatLng temp = new com.baidu.mapapi.model.LatLng(latitude, longitude);
                    // Clearing traceModels or nulling the map ends the loop between steps, which
                    // is how release halts a moving car.
                    if (traceModels.size()==0 || context == null || baiduMap == null) break;
                    final Marker marker = traceModels.get(idx).getMarker();
                    marker.setRotate((float) calcBearing(startLL, endLL));
                    marker.setPosition(temp);
                    try {
                        Thread.sleep(1);
                        // Just before a step would pass endLL, scheduleNextMove is posted to the
                        // main looper with a 1 ms delay and the loop breaks; the marker is left
                        // short of endLL, and the next segment begins on it.
                        if ((latitude - xMoveDistance > endLL.latitude) != isYAddDecrease) {
                            com.apkfuns.logutils.LogUtils.d(entity + ",moving " + startIndex);
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scheduleNextMove(idx, finalEndLL, startIndex);
                                }
                            }, 1);
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    latitude = latitude - xMoveDistance;
                }
            }else {
                //暂停两秒
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                com.apkfuns.logutils.LogUtils.d("------------->carType:"+traceModels.get(idx).getHistoryTrace().get(startIndex).getColumns().get("carType"));
                if (context == null) return;
                // A zero step, from a segment along one latitude or a zero speed, cannot be
                // walked, so after the pause the marker jumps straight to endLL and the next move
                // is scheduled from this thread.
                traceModels.get(idx).getMarker().setPosition(endLL);
                scheduleNextMove(idx, endLL, startIndex);
            }
            // Reported after every segment that was stepped or jumped in this branch, so the view
            // hears it repeatedly, not once.
            if (context == null || mView == null) return;
            mView.onCarsLoaded(true);
        }
    }

    /**
     * Moves on to the next point while the track has more; once it is played out, it asks the
     * trace service for points recorded since the model's last query time, and the query's
     * callback starts a TraceMoveTask again.
     */
    private void scheduleNextMove(int idx, com.baidu.mapapi.model.LatLng endLL, int startIndex) {
        if (context==null || traceModels.size()==0) return;
        String entity = traceModels.get(idx).getEntity();
        if (startIndex < traceModels.get(idx).getHistoryTrace().size() - 1) {
            com.apkfuns.logutils.LogUtils.d(entity + ",getLineData " + "moveNextPosition");
            moveToNextPoint(idx, startIndex + 1);
        } else {//轨迹全播放完成，开启定时查询最新轨迹
            // When lastTime is older than now minus 60 seconds, the refresh window from
            // getLastTime() to now minus STALE_SECONDS is non-empty, so the query goes out after
            // 10 ms; otherwise that window would be empty or reversed and the request waits
            // REFRESH_DELAY_MS.
            if (traceModels.get(idx).getLastTime()<System.currentTimeMillis()/1000-60) {
                Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context==null) return;
                        com.apkfuns.logutils.LogUtils.d(entity + "历史轨迹 请求最新的，当前：" + idx + "-" + startIndex);
                        // A refresh with no new points calls back with the same startIndex,
                        // replaying the last segment and coming back here; with new points it
                        // calls back with startIndex + 1, so play continues from the old last
                        // point toward the first new one.
                        queryHistoryTrack(idx, true, startIndex, new PositionCallback() {
                            @Override
                            public void onPosition(int idx, int startIndex) {
                                TraceMoveTask task = new TraceMoveTask(idx, startIndex);
                                threadPool.executeTask(task);
                                traceModels.get(idx).setRunnable(task);
                            }
                        });
                    }
                }, 10);
            } else {
                Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.apkfuns.logutils.LogUtils.d(entity + "实时轨迹 请求最新的，当前：" + idx + "-" + startIndex);
                        if (traceModels.size()==0) return;
                        queryHistoryTrack(idx, true, startIndex, new PositionCallback() {
                            @Override
                            public void onPosition(int idx, int startIndex) {
                                TraceMoveTask task = new TraceMoveTask(idx, startIndex);
                                threadPool.executeTask(task);
                                traceModels.get(idx).setRunnable(task);
                            }
                        });
                    }
                }, REFRESH_DELAY_MS);
            }
        }
    }

    /**
     * Submits the segment ending at startIndex as a new pool task and stores it on the model so
     * release can remove it.
     */
    private void moveToNextPoint(int idx, int startIndex) {
        if (traceModels.size()==0) return;
        com.apkfuns.logutils.LogUtils.d(traceModels.get(idx).getEntity() + "，" + startIndex + " 移动到下一点:");
        TraceMoveTask task = new TraceMoveTask(idx, startIndex);
        threadPool.executeTask(task);
        traceModels.get(idx).setRunnable(task);
    }

    /**
     * Starts loading: searches up to 10 entities around the centre, newest location first, then
     * loads their tracks one after another. initMap must have set the context and centre; a new
     * trace client is built on each call, and queryHistoryTrack uses the latest one.
     */
    public void queryAroundEntities() {
        traceClient = new LBSTraceClient(context);
        AroundSearchRequest request = new AroundSearchRequest();
        FilterCondition condition = new FilterCondition();
        SortBy sortBy = SortBy.buildLocTime(SortType.desc);
        request.setSortBy(sortBy);
        request.setFilterCondition(condition);
        request.setCenter(center);
        request.setRadius(5000.0);
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setServiceId(205029L);
        request.setCoordTypeInput(CoordType.bd09ll);
        request.setTag(1);
        traceClient.aroundSearchEntity(request, new OnEntityListener() {
            @Override
            public void onAroundSearchCallback(AroundSearchResponse aroundSearchResponse) {
                super.onAroundSearchCallback(aroundSearchResponse);
                aroundResponse = aroundSearchResponse;
                // Status 14004 repeats the whole search, building another client; any other status
                // goes on to read the entity list.
                if (aroundSearchResponse.status == 14004) {
                    queryAroundEntities();
                } else if (aroundSearchResponse.getEntities().size() == 0) {
                    mView.onCarsLoaded(true);
                    autoAddCars(10);
                } else {
                    com.apkfuns.logutils.LogUtils.d("---->" + new Gson().toJson(aroundSearchResponse.getEntities()));
                    // Walks backwards so removing an entry does not shift the ones still to check.
                    // A name is kept when splitting on 'a' gives exactly two parts with the second
                    // equal to ownerId, or at least two parts with the second equal to "0": "12a0"
                    // stays, while "12" and "1a2a0" go. aroundResponse is the same object, so
                    // removal changes both.
                    for (int i= aroundSearchResponse.getEntities().size()-1; i>=0; i--) {
                        String[] split = aroundSearchResponse.getEntities().get(i).getEntityName().split("a");
                        if (split.length != 2 || !ownerId.equals(split[1])) {
                            if (split.length < 2 || !"0".equals(split[1]))
                                aroundResponse.getEntities().remove(i);
                        }
                    }
                    if (aroundResponse.getEntities().size() == 0) {
                        mView.onCarsLoaded(true);
                        autoAddCars(10);
                    } else {
                        com.apkfuns.logutils.LogUtils.d("---->" + new Gson().toJson(aroundResponse));
                        com.apkfuns.logutils.LogUtils.d("START-----------" + 0);
                        // Tracks load in sequence: each callback starts the car for idx, then
                        // requests idx + 1 until the last entity, so only one history query is in
                        // flight and traceModels fills in entity order.
                        queryHistoryTrack(0, false, 0, new PositionCallback() {
                            @Override
                            public void onPosition(int idx, int startIndex) {
                                TraceMoveTask task = new TraceMoveTask(idx, startIndex);
                                threadPool.executeTask(task);
                                traceModels.get(idx).setRunnable(task);
                                if (idx < aroundSearchResponse.getEntities().size()-1) queryHistoryTrack(idx + 1, false, 0, this);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shifts a coordinate by a random amount under 1.111 either way: a centre latitude of 30
     * becomes a value between 28.889 and 31.111.
     */
    private double jitter(double position) {
        boolean positiveJitter = (Math.random() < 0.5);
        if (positiveJitter) {
            return Math.random() * 1.111 + position;
        } else {
            return position - Math.random() * 1.111;
        }
    }

    /**
     * Places count markers at random spots near the centre, each with a random second point that
     * sets its first heading; addCarRoute gives only indices below 5 a driving route.
     */
    private void autoAddCars(int count) {
        com.apkfuns.logutils.LogUtils.d("autoAddCar-->" + count);
        for (int i = 0; i < count; i++) {
            com.baidu.mapapi.model.LatLng l1 = new com.baidu.mapapi.model.LatLng(jitter(center.latitude), jitter(center.longitude));
            com.baidu.mapapi.model.LatLng l2 = new com.baidu.mapapi.model.LatLng(jitter(center.latitude), jitter(center.longitude));
            addCarRoute(l1, l2, i);
        }
    }

    /**
     * Receives the driving route for one random car and animates that car's marker along it; the
     * other route kinds are ignored.
     */
    class RoutePlanListener implements OnGetRoutePlanResultListener {

        int index;
        Marker marker;

        public RoutePlanListener(int i, Marker marker) {
            index = i;
            this.marker = marker;
        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            if (context==null) return;
            if (drivingRouteResult != null && drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
            // A missing or ambiguous result leaves the marker where it was created, and so does
            // any other error, since only NO_ERROR is acted on below.
            if (drivingRouteResult == null || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (baiduMap == null) return;
                // Drawing and moving share one pool task because moveMarkerAlong sleeps between
                // steps.
                Runnable runnable = () -> {
                    try {
                        com.apkfuns.logutils.LogUtils.d("index----------------" + index);
                        // Only the first route line is used; the waypoints of its steps are joined
                        // in order into one point list.
                        DrivingRouteLine line = drivingRouteResult.getRouteLines().get(0);

                        List<com.baidu.mapapi.model.LatLng> pointList = new ArrayList<>();
                        for (int i = 0; i < line.getAllStep().size(); i++) {
                            for (int j = 0; j < line.getAllStep().get(i).getWayPoints().size(); j++) {
                                double lat = line.getAllStep().get(i).getWayPoints().get(j).latitude;
                                double lng = line.getAllStep().get(i).getWayPoints().get(j).longitude;
                                pointList.add(new com.baidu.mapapi.model.LatLng(lat, lng));
                            }
                        }
                        com.apkfuns.logutils.LogUtils.d(index + ",POINTS-->" + pointList.size());
                        // A solid line of width 7 in blue at alpha 178 of 255, drawn at z-index 0.
                        PolylineOptions mPolyline = new PolylineOptions().points(pointList).width(7).dottedLine(false)
                                .focus(true).color(Color.argb(178, 0, 78, 255)).zIndex(0);
                        baiduMap.addOverlay(mPolyline);
                        moveMarkerAlong(pointList, 0, marker);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
                threadPool.executeTask(runnable);
                // Kept so release can remove it from the pool.
                routeTasks.add(runnable);
                com.apkfuns.logutils.LogUtils.d("fakes-->" + routeTasks.size());
                if (context==null || mView == null) return;
                mView.onCarsLoaded(true);
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    }

    private void addCarRoute(com.baidu.mapapi.model.LatLng l1, com.baidu.mapapi.model.LatLng l2, int i) {
        // The name i + "a0" makes createMarker pick icon key 0 and turns the marker from l1 toward
        // l2. Cars from index 5 on get no route search, so they stay still.
        Marker marker = createMarker(l1, l2, i + "a" + 0);
        if (i < 5) {
            // Each car has its own search, kept in carSearches so release can destroy it.
            RoutePlanSearch search = RoutePlanSearch.newInstance();
            carSearches.add(search);
            search.setOnGetRoutePlanResultListener(new RoutePlanListener(i, marker));
            PlanNode startNode = PlanNode.withLocation(l1);
            PlanNode endNode = PlanNode.withLocation(l2);
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(startNode).to(endNode);
            search.drivingSearch(option);
        }
    }

    /**
     * @param realTime 是否实时历史轨迹
     */
    private void queryHistoryTrack(final int idx, boolean realTime, final int startIndex, final PositionCallback positionCallback) {
        // Needs queryAroundEntities to have run first, for aroundResponse and traceClient.
        if (aroundResponse.getEntities().size()==0) return;
        final EntityInfo entityInfo = aroundResponse.getEntities().get(idx);
        final String entity = entityInfo.getEntityName();
        long startTime;
        long endTime;

        // A refresh starts at the model's last query time and a first load at lastQueryTime. Both
        // end STALE_SECONDS before now, so a refresh just after a query can get an empty or
        // reversed window.
        if (realTime) {
            startTime = traceModels.get(idx).getLastTime();
            endTime = System.currentTimeMillis() / 1000 - STALE_SECONDS;
            com.apkfuns.logutils.LogUtils.d(entity + ",isNewest," + StringUtils.formatTime(startTime) + "==" + StringUtils.formatTime(endTime));
        } else {
            startTime = lastQueryTime;
            endTime = System.currentTimeMillis() / 1000 - STALE_SECONDS;
            com.apkfuns.logutils.LogUtils.d(entity + "," + StringUtils.formatTime(startTime) + "==" + StringUtils.formatTime(endTime));
        }
        HistoryTrackRequest request = new HistoryTrackRequest();
        request.setServiceId(205029L);
        request.setEntityName(entityInfo.getEntityName());
        request.setPageIndex(1);
        // Only page 1, with up to 1000 points oldest first, is requested; points past that page
        // are not fetched.
        request.setPageSize(1000);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setSortType(SortType.asc);
        request.setCoordTypeOutput(CoordType.bd09ll);

        // Points come back processed: denoised, matched to roads, thinned, with driving fill-in
        // and a radius threshold of 100.
        request.setSupplementMode(SupplementMode.driving);
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedMapMatch(true);
        processOption.setNeedVacuate(true);
        processOption.setRadiusThreshold(100);
        processOption.setTransportMode(TransportMode.driving);
        request.setProcessOption(processOption);
        request.setProcessed(true);

        com.apkfuns.logutils.LogUtils.d(entity + ",TIME:" + (realTime ? "isNewest," : ",") + StringUtils.formatTime(startTime) + "--" + StringUtils.formatTime(endTime));
        long finalEndTime = endTime;
        traceClient.queryHistoryTrack(request, new OnTrackListener() {
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                super.onHistoryTrackCallback(response);
                // A total of zero, or of one on the first load, is treated as no data.
                if (response.getTotal() < 1 || (response.getTotal() == 1 && !realTime)) {//没有查到数据
                    // A refresh with no points moves the model's last time up to this query's end
                    // and replays from startIndex.
                    if (realTime && idx < traceModels.size()) {//更新最新的数据
                        com.apkfuns.logutils.LogUtils.d(entity + ",请求新数据但是 没有查到数据，" + response.getTotal() + "，" + startIndex);
                        traceModels.get(idx).setLastTime(entity, finalEndTime);
                        if (positionCallback != null) positionCallback.onPosition(idx, startIndex);
                    } else {
                        com.apkfuns.logutils.LogUtils.d(entity + ",请求第一次的数据 没有查到数据，" + response.getTotal() + "，" + startIndex);
                        // A first load without usable points builds a one-point track at the
                        // entity's latest location, appends it and reports its new index.
                        String entityName = entityInfo.getEntityName();
                        Marker marker = createMarker(toMapLatLng(entityInfo.getLatestLocation().getLocation()), toMapLatLng(entityInfo.getLatestLocation().getLocation()), entityName);
                        List<TrackPoint> points = new ArrayList<>();
                        TrackPoint point = new TrackPoint();
                        point.setLocation(entityInfo.getLatestLocation().getLocation());
                        points.add(point);
                        MapTraceModel traceModel = new MapTraceModel(toMapLatLng(entityInfo.getLatestLocation().getLocation()), points, entityInfo.getEntityName(), marker);
                        com.apkfuns.logutils.LogUtils.d("--------------" + idx + "," + traceModels.size());
                        traceModels.add(traceModel);
                        traceModels.get(traceModels.size() - 1).setLastTime(entityName, finalEndTime);
                        if (positionCallback != null) positionCallback.onPosition(traceModels.size() - 1, startIndex);
                    }
                } else {
                    // New points are appended to the existing track, and the marker jumps to the
                    // first new point, turned toward the second when there is one.
                    if (realTime) {
                        com.apkfuns.logutils.LogUtils.d(entity + ",请求新数据但是 查到数据，共" + response.trackPoints.size() + "个点" + "，" + startIndex);
                        traceModels.get(idx).getHistoryTrace().addAll(response.getTrackPoints());
                        traceModels.get(idx).setLastTime(entity, finalEndTime);
                        if (response.getTrackPoints().size() < 2) {
                            com.baidu.mapapi.model.LatLng point = toMapLatLng(response.getTrackPoints().get(0).getLocation());
                            if (context == null || baiduMap == null) return;
                            traceModels.get(idx).getMarker().setRotate((float) calcBearing(point, point));
                            traceModels.get(idx).getMarker().setPosition(point);
                        } else {
                            if (context == null || baiduMap == null) return;
                            com.baidu.mapapi.model.LatLng point = toMapLatLng(response.getTrackPoints().get(0).getLocation());
                            com.baidu.mapapi.model.LatLng point1 = toMapLatLng(response.getTrackPoints().get(1).getLocation());
                            traceModels.get(idx).getMarker().setRotate((float) calcBearing(point, point1));
                            traceModels.get(idx).getMarker().setPosition(point);
                        }
                    } else {
                        com.apkfuns.logutils.LogUtils.d(entity + ",请求第一次的数据 查到数据，共" + response.trackPoints.size() + "个点" + "，" + startIndex);
                        // A first load with points inserts the model at idx, with the entity's
                        // latest location as its first argument and the marker on the first track
                        // point, facing the second.
                        com.baidu.mapapi.model.LatLng l0 = new com.baidu.mapapi.model.LatLng(entityInfo.getLatestLocation().getLocation().getLatitude(), entityInfo.getLatestLocation().getLocation().getLongitude());
                        if (baiduMap == null) return;
                        Marker marker = response.getTrackPoints().size() < 2 ? createMarker(toMapLatLng(response.getTrackPoints().get(0).getLocation()), toMapLatLng(response.getTrackPoints().get(0).getLocation()), entityInfo.getEntityName())
                                : createMarker(toMapLatLng(response.getTrackPoints().get(0).getLocation()), toMapLatLng(response.getTrackPoints().get(1).getLocation()), entityInfo.getEntityName());
                        MapTraceModel traceModel = new MapTraceModel(l0, response.getTrackPoints(),
                                entityInfo.getEntityName(), marker);
                        traceModels.add(idx, traceModel);
                        traceModels.get(idx).setLastTime(entity, finalEndTime);
                    }
                    // Both cases with points report startIndex + 1: on a first load that is 1, so
                    // the first move runs from point 0 to point 1.
                    if (positionCallback != null)
                        positionCallback.onPosition(idx, startIndex + 1);
                }
            }
        });
    }

    /**
     * Sets the start of first-load windows and drops all current models, which makes any running
     * TraceMoveTask return at its next check; markers already on the map are left in place.
     */
    public void setLastQueryTime(long lastQueryTime) {
        traceModels.clear();
        this.lastQueryTime = lastQueryTime;
    }

    /**
     * Pool task for one segment, where idx is the model index and startIndex the point the marker
     * moves to; exceptions from moveAlongTrace are printed, not rethrown.
     */
    public class TraceMoveTask implements Runnable {

        int idx;
        int startIndex;

        public TraceMoveTask(int idx, int startIndex) {
            this.idx = idx;
            this.startIndex = startIndex;
        }

        @Override
        public void run() {
            if (context==null) return;
            if (traceModels.size()==0) {
                com.apkfuns.logutils.LogUtils.d("ERRORmyTraceData SIZE=0");
                return;
            }
            try {
                moveAlongTrace(idx, startIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queued move and route tasks are removed from the pool, route searches destroyed and overlays
     * cleared. Nulling baiduMap and clearing traceModels is what makes loops already running
     * return at their next check. Any failure, such as calling this before initMap, is printed.
     */
    public void release() {
        try {
            for (int i = 0; i < traceModels.size(); i++) {
                threadPool.removeTask(traceModels.get(i).getRunnable());
            }
            for (int i = 0; i < routeTasks.size(); i++) {
                threadPool.removeTask(routeTasks.get(i));
            }
            for (int i = 0; i < carSearches.size(); i++) {
                carSearches.get(i).destroy();
            }
            carSearches.clear();
            baiduMap.clear();
            baiduMap = null;
            aroundResponse = null;
            traceModels.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a centred, non-flat marker at l1 facing l2. The icon key is the second part of s split
     * on 'a'; a missing or non-numeric part leaves it 0. Keys 0 to 4, 16 and 17 all use
     * ic_car_test, and any other key uses the SDK_Default_Icon_Car.png asset: "3a0" gives
     * ic_car_test and "5a9" the asset.
     */
    private Marker createMarker(com.baidu.mapapi.model.LatLng l1, com.baidu.mapapi.model.LatLng l2, String s) {
        BitmapDescriptor bd = null;
        com.apkfuns.logutils.LogUtils.d("getMarker-->" + s);
        String index = "";
        int key = 0;
        try {
            index = s.split("a")[0];
            key = Integer.parseInt(s.split("a")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (key) {
            case 0:
                bd = BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_test);
                //不同状态的车
                break;
            case 1:
                bd = BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_test);
                break;
            case 2:
                bd = BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_test);
                break;
            case 3:
                bd= BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_test);
                break;
            case 4:
                bd = BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_test);
                break;
            case 16:
                bd= BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_test);
                break;
            case 17:
                bd= BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_test);
                break;
            default:
                bd = BitmapDescriptorFactory.fromAsset("SDK_Default_Icon_Car.png");
                break;
        }
        MarkerOptions options = new MarkerOptions()
                .flat(false)
                .anchor(0.5f, 0.5f)
                .icon(bd)
                .position(l1)
                .rotate((float) calcBearing(l1, l2));

        return (Marker) baiduMap.addOverlay(options);
    }
}

/*
 * Keeps per-order start and end LatLng lists with a save time, stored as one Gson JSON array under
 * the "fake" key through SpUtils. getFakeLatLng parses the whole array. saveFakeLatLng removes
 * records with the same order code, appends the new one and writes the array back. deleData
 * filters only the returned list and saves nothing.
 */
package cn.lansabex.huozhu.model;

import android.content.Context;

import cn.lansabex.core.utils.SpUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FakeLatLng implements Serializable {
    private String orderCode = "";
    private List<LatLng> start = new ArrayList<>();
    private List<LatLng> end = new ArrayList<>();
    private long saveTime;

    /**
     * Walks backwards so that removals don't shift indices not yet visited. Afterwards exactly one
     * record for this order code remains, at the end.
     */
    public static void saveFakeLatLng(Context context, FakeLatLng fakeLatLng) {
        List<FakeLatLng> list = getFakeLatLng(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (fakeLatLng.getOrderCode().equals(list.get(i).getOrderCode()))
                list.remove(i);
        }
        list.add(fakeLatLng);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SpUtils.put(context, "fake", json);
        LogUtils.d("SAVE" + gson.toJson(list));
    }

    /**
     * With nothing stored, the "[]" default parses to an empty list rather than null.
     */
    public static List<FakeLatLng> getFakeLatLng(Context context) {
        Gson gson = new Gson();
        String json = (String) SpUtils.get(context,
                "fake", "[]");
        List<FakeLatLng> list = gson.fromJson(json, new TypeToken<List<FakeLatLng>>() {
        }.getType());
        return list;
    }

    public FakeLatLng(String orderCode, List<LatLng> start, List<LatLng> end, long saveTime) {
        this.orderCode = orderCode;
        this.start = start;
        this.saveTime = saveTime;
        this.end = end;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * The filtered list is not written back, so stored data keeps the removed records unless the
     * caller saves it.
     */
    public static List<FakeLatLng> deleData(Context context, String orderCode) {
        List<FakeLatLng> list = getFakeLatLng(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getOrderCode().equals(orderCode))
                list.remove(i);
        }
        return list;
    }

    public List<LatLng> getStart() {
        return start;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setStart(List<LatLng> start) {
        this.start = start;
    }

    public List<LatLng> getEnd() {
        return end;
    }

    public void setEnd(List<LatLng> end) {
        this.end = end;
    }


}

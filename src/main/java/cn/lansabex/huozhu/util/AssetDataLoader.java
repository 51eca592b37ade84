/*
 * Reads bundled asset files into model lists with Gson.
 */
package cn.lansabex.huozhu.util;

import android.content.Context;

import cn.lansabex.huozhu.model.CargoTypeModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取随应用发布的 assets 数据。
 */
public class AssetDataLoader {

    /**
     * 货物类型（大类及其子类），每次调用都重新读取 assets/cargo_type.json；读取失败返回空列表。
     */
    public static List<CargoTypeModel> loadCargoTypes(Context context) {
        // Try-with-resources closes the reader, and with it the asset stream, on both paths.
        try (Reader reader = new InputStreamReader(context.getAssets().open("cargo_type.json"), "utf-8")) {
            List<CargoTypeModel> list = new Gson().fromJson(reader, new TypeToken<List<CargoTypeModel>>() {
            }.getType());
            // Gson yields null for an empty file, which is turned into an empty list; only
            // IOException is caught, so malformed JSON throws to the caller.
            return list != null ? list : new ArrayList<CargoTypeModel>();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}

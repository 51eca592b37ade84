/*
 * Top level of the province, city and district filter tree, read from the allcity.json asset.
 * getAllCity parses the file once with Gson and puts an entry with adcode "100" at the front. It
 * caches the result in a static list for later calls.
 */
package cn.lansabex.huozhu.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FilterChooseProvinceModel extends FilterChooseBaseModel {

    private static List<FilterChooseProvinceModel> all = new ArrayList<>();
    List<FilterChooseCityModel> children;

    public List<FilterChooseCityModel> getChildren() {
        return children;
    }

    public void setChildren(List<FilterChooseCityModel> children) {
        this.children = children;
    }


    /**
     * Later calls return the cached list, so the front entry is added only once. An IOException
     * returns null and leaves the cache empty, so the next call tries again.
     */
    public static List<FilterChooseProvinceModel> getAllCity(Context context) {
        if (all != null && all.size() != 0)
            return all;

        try {
            String allCity = getFromAssets(context);
            all = new Gson().fromJson(allCity, new TypeToken<List<FilterChooseProvinceModel>>() {
            }.getType());
            FilterChooseProvinceModel model = new FilterChooseProvinceModel();
            model.setAdcode("100");
            model.setName("全国");
            all.add(0, model);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return all;
    }

    /**
     * Reads the asset as UTF-8, line by line, and joins the lines with no newline between them.
     * The finally block closes the reader even when reading throws.
     */
    private static String getFromAssets(Context context) throws IOException {
        InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("allcity.json"), "utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line;
        StringBuilder Result = new StringBuilder();
        try {
            while ((line = bufReader.readLine()) != null)
                Result.append(line);
        } finally {
            bufReader.close();
        }
        return Result.toString();
    }

}

/*
 * Holds vehicle types parsed from the AllCar.json asset in a shared static list, and offers static
 * lookups over it. Every name, index and title lookup reads that one lazily filled cache.
 * getCarTypeTitles must run before getMainCurrent, because it builds the title array that
 * getMainCurrent searches. Type2Position and convert translate between type ids and positions 0 to
 * 7, and the image methods map the same ids to resources.
 */
package cn.lansabex.huozhu.model;

import android.content.Context;

import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllCarType implements Serializable {
    private String id;
    private String name;

    /**
     * Set only by getCarTypeTitles and null before that, so getMainCurrent throws
     * NullPointerException if it runs first.
     */
    private static String[] carTypeTitles;

    /**
     * Picks seven fixed list indices and adds a literal last title. The list needs at least 18
     * entries, or get throws IndexOutOfBoundsException.
     */
    public static String[] getCarTypeTitles(Context context) {
        list = getList(context);
        carTypeTitles = new String[]{
                list.get(0).name, list.get(1).name, list.get(17).name, list.get(15).name, list.get(16).name, list.get(2).name, list.get(3).name, "大型货车"
        };
        return carTypeTitles;
    }

    public static List<AllCarType> getListCarTypeDetail(Context context) throws Exception {
        String allCity = City.getFromAssets(context, "AllCar.json");
        List<AllCarType> localAllCity = new Gson().fromJson(allCity, new TypeToken<List<AllCarType>>() {
        }.getType());
        return localAllCity;
    }

    /**
     * Public, reassignable shared cache. An empty list means not loaded, so each lookup retries
     * loading until a load yields entries.
     */
    public static List<AllCarType> list = new ArrayList<>();

    /**
     * Loads only while the cache is empty. On an exception it prints the trace and returns the
     * old, still empty list.
     */
    public static List<AllCarType> getList(Context context) {

        try {
            if (list.size() == 0)
                list = getListCarTypeDetail(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * An id containing a comma gives the fixed literal label, and so does any number of 5 or more
     * except 16, 17 and 18. A non-numeric id gives a second literal, and every other id is looked
     * up. For example, "3" and "16" go through getNameById, while "7" and "1,2" give the literal.
     */
    public static String getNameByIdSimple(Context context, String orderVehicleId) {
        String orderVehicleName = "";
        if (orderVehicleId.contains(",")) {
            orderVehicleName = "大型货车";
        } else {
            int orderVehicleNum = 0;
            try {
                orderVehicleNum = Integer.parseInt(orderVehicleId);
            } catch (Exception e) {
                e.printStackTrace();
                return "车型";
            }
            if (orderVehicleNum >= 5 && orderVehicleNum != 16 && orderVehicleNum != 17 && orderVehicleNum != 18) {
                orderVehicleName = "大型货车";
            } else {
                orderVehicleName = AllCarType.getNameById(context, orderVehicleId);
            }
        }
        return orderVehicleName;
    }

    /**
     * Blank input gives "". For several ids, names are appended in the order of the ids, each
     * followed by a space, so "1,2" gives "name1 name2 ", and unknown ids are skipped. For a
     * single id the loop keeps the last matching name, or "" when nothing matches. Any exception
     * also gives "".
     */
    public static String getNameById(Context context, String orderVehicleId) {
        String orderVehicleName = "";
        try {
            if (StringUtils.isEmpty(orderVehicleId))
                return "";
            if (orderVehicleId.contains(",")) {
                String items[] = orderVehicleId.split(",");
                if (list.size() == 0)
                    list = getListCarTypeDetail(context);
                StringBuilder sb = new StringBuilder();
                for (String item : items) {
                    for (int i = 0; i < list.size(); i++) {
                        if (item.equals(list.get(i).id))
                            sb.append(list.get(i).name).append(" ");
                    }
                }
                orderVehicleName = sb.toString();
            } else {
                if (list.size() == 0)
                    list = getListCarTypeDetail(context);
                for (int i = 0; i < list.size(); i++) {
                    orderVehicleName = orderVehicleId.equals(list.get(i).id) ? list.get(i).name : orderVehicleName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderVehicleName = "";
        }
        return orderVehicleName;
    }

    /**
     * Returns the first matching index. It returns 0 when nothing matches, which looks the same as
     * a match on the first title.
     */
    public static int getMainCurrent(String title) {
        for (int i = 0; i < carTypeTitles.length; i++) {
            if (carTypeTitles[i].equals(title))
                return i;
        }
        return 0;
    }

    public static int getIndexByName(Context context, String orderVehicleName) {
        try {
            if (list.size() == 0)
                list = getListCarTypeDetail(context);
            for (int i = 0; i < list.size(); i++) {
                if (orderVehicleName.equals(list.get(i).name))
                    return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Maps 1→0, 2→1, 18→2, 16→3, 17→4, 3→5 and 4→6. Any other value, null included, maps to 7.
     */
    public static int Type2Position(String type) {
        return "1".equals(type) ? 0 :
                "2".equals(type) ? 1 :
                        "18".equals(type) ? 2 :
                                "16".equals(type) ? 3 :
                                        "17".equals(type) ? 4 :
                                                "3".equals(type) ? 5 :
                                                        "4".equals(type) ? 6 :
                                                                7;
    }

    /**
     * Inverse of Type2Position. Position 7 gives 5, and position 0 or any unlisted position keeps
     * the default 1.
     */
    public static int convert(int position) {
        int type = 1;
        switch (position) {
            case 1:
                type = 2;
                break;
            case 2:
                type = 18;
                break;
            case 3:
                type = 16;
                break;
            case 4:
                type = 17;
                break;
            case 5:
                type = 3;
                break;
            case 6:
                type = 4;
                break;
            case 7:
                type = 5;
                break;
        }
        return type;
    }


    /**
     * Returns 0 for an unlisted id. A null id throws in the string switch.
     */
    public static int getImageRes(String type) {
        int i = 0;
        switch (type) {
            case "1":
                i = R.mipmap.ic_car_1;
                break;
            case "2":
                i = R.mipmap.ic_car_2;
                break;
            case "16":
                i = R.mipmap.ic_car_16;
                break;
            case "17":
                i = R.mipmap.ic_car_17;
                break;
            case "18":
                i = R.mipmap.ic_car_18;
                break;
            case "3":
                i = R.mipmap.ic_car_3;
                break;
            case "4":
                i = R.mipmap.ic_car_4;
                break;
            case "5":
                i = R.mipmap.ic_car_5;
                break;
        }
        return i;
    }

    public static int getImageResV3(String type) {
        int i = 0;
        switch (type) {
            case "1":
                i = R.drawable.v3_car_1;
                break;
            case "2":
                i = R.drawable.v3_car_2;
                break;
            case "16":
                i = R.drawable.v3_car_16;
                break;
            case "17":
                i = R.drawable.v3_car_17;
                break;
            case "18":
                i = R.drawable.v3_car_18;
                break;
            case "3":
                i = R.drawable.v3_car_3;
                break;
            case "4":
                i = R.drawable.v3_car_4;
                break;
            case "5":
                i = R.drawable.v3_car_5;
                break;
        }
        return i;
    }
}

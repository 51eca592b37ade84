package cn.lansabex.core.citypicker.model;

/**
 * The city the app located the user in.
 */
public class LocatedCity extends City {

    public LocatedCity(String city, String adCode, double latitude, double longitude) {
        super(city, adCode, String.valueOf(latitude), String.valueOf(longitude));
    }
}

package com.cyvilin.xiangyucustomer.db;

import com.cyvilin.xiangyucustomer.event.ECitySwitch;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.SPUtils;

/**
 * The current city, kept in its own preferences file so that logging out keeps it. Until the
 * user picks one it is the built-in default city.
 */
public class DbCityInfoUtils {

    private static final String FILE = "city_config";
    private static final String KEY = "current_city";

    public static CityModel getCityModel() {
        CityModel cityModel = GsonUtils.toObject(SPUtils.getString(FILE, KEY, null), CityModel.class);
        return cityModel != null ? cityModel : getDefaultCity();
    }

    /**
     * Stores the city and tells the screens that wait for a city change.
     */
    public static void switchCity(CityModel cityModel) {
        SPUtils.putString(FILE, KEY, GsonUtils.toJsonString(cityModel));
        EventManager.post(new ECitySwitch());
    }

    static CityModel getDefaultCity() {
        CityModel cityModel = new CityModel();
        cityModel.cityId = "1";
        cityModel.cityCode = "bj";
        cityModel.cityName = "北京";
        cityModel.isAms = "1";
        cityModel.serverAddress = "http://rental-api.example/api";
        cityModel.otherAddress = "http://rental-api.example";
        return cityModel;
    }
}

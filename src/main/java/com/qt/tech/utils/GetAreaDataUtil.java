/*
 * Loads the province list from the area.json asset with Gson, then builds two lists that line up
 * with it by index: the city names of each province and the district names of each city. So
 * citys.get(p).get(c) and areas.get(p).get(c) both describe city c of provinces.get(p). Call
 * initJsonData before the getters; until then, or if reading fails, all three lists are empty.
 * Each call appends to the city and district lists.
 */
package com.qt.tech.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qt.tech.entity.Province;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据：解析 assets/area.json，得到省份、每省的城市、每市的区县三个对齐的列表
 */
public class GetAreaDataUtil {
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> citys = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();

    public void initJsonData(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("area.json"), "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (IOException e) {
            // On a read failure the lists keep their earlier contents, and the error goes only to
            // the log.
            LogUtil.i("area data: " + e);
            return;
        }
        for (Province province : provinces) {
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
            for (Province.CityBean city : province.city) {
                cityNames.add(city.name);
                // Each city's district names are copied into a new list of their own.
                cityAreas.add(new ArrayList<>(city.area));
            }
            citys.add(cityNames);
            areas.add(cityAreas);
        }
    }

    public ArrayList<Province> getProvinces() {
        return provinces;
    }

    public ArrayList<ArrayList<String>> getCitys() {
        return citys;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getAreas() {
        return areas;
    }
}

/*
 * One province read from area.json. It implements IPickerViewData so that the picker shows its
 * name; its cities, each with a list of area names, nest inside it.
 */
package com.qt.tech.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省份：名称和它的城市、区县（assets/area.json 的一项）
 */
public class Province implements IPickerViewData {
    public String name;
    public List<CityBean> city;

    public static class CityBean {
        public String name;
        public List<String> area;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

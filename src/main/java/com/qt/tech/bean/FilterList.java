package com.qt.tech.bean;

import java.util.LinkedList;
import java.util.List;

public class FilterList {

    public enum FilterType {
        Speia,//Nostalgia怀旧
        GrayScale,
        LOOK_UP,
        NONE
    }

    /**
     * The lists are parallel: index i across them describes one filter.
     */
    public List<String> names = new LinkedList<>();
    public List<FilterType> types = new LinkedList<>();
    public List<String> resNames = new LinkedList<>();

    public void addFilter(final String name, final FilterType type, final String resName) {
        names.add(name);
        types.add(type);
        resNames.add(resName);
    }

    /**
     * A cover filter has no type of its own; it is listed as NONE so the indices in types still
     * line up with names and resNames.
     */
    public void addCoverFilter(final String name, final String resName) {
        names.add(name);
        types.add(FilterType.NONE);
        resNames.add(resName);
    }
}

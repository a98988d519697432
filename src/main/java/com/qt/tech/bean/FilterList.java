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
     * This adds nothing to types, so afterwards the indices in types no longer line up with names
     * and resNames.
     */
    public void addCoverFilter(final String name, final String resName) {
        names.add(name);
        resNames.add(resName);
    }
}

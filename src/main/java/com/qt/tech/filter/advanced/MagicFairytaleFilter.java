/*
 * Colour filter that hands the asset path filter/fairy_tale.png to its lookup-filter base class.
 */
package com.qt.tech.filter.advanced;

import com.qt.tech.filter.base.MagicLookupFilter;

/**
 * 童话
 */
public class MagicFairytaleFilter extends MagicLookupFilter {

    public MagicFairytaleFilter() {
        super("filter/fairy_tale.png");
    }
}

package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the old filter strip: a filter and the name shown under its thumbnail.
 */
public class FilterItem {

    private Filter mFilter;
    private String mFilterName;

    public FilterItem(Filter filter, String filterName) {
        this.mFilter = filter;
        this.mFilterName = filterName;
    }

    public Filter getmFilter() {
        return mFilter;
    }

    public String getmFilterName() {
        return mFilterName;
    }
}

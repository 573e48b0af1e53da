/*
 * Builds a fresh list of five filters on each call, in the order the strip shows them. Apart from
 * the first, each one lowers colour together with contrast or brightness. Saturation below 1 pulls
 * colours towards grey, contrast below 1 flattens tones, and negative brightness darkens.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The old-photo filters: faded, greyed and darkened looks. The first, "Normal", has no
 * sub-filter, so the strip's first and initially highlighted entry leaves the picture as it is.
 */
public class OldFilterPack {

    public static List<Filter> getFilterList() {
        List<Filter> filters = new ArrayList<>();

        filters.add(new Filter("Normal"));

        // Faded raises brightness by 30 while cutting contrast and colour, so the darks lift
        // towards grey.
        Filter faded = new Filter("Faded");
        faded.addSubFilter(new ContrastSubFilter(0.6f));
        faded.addSubFilter(new SaturationSubfilter(0.5f));
        faded.addSubFilter(new BrightnessSubFilter(30));
        filters.add(faded);

        Filter grey = new Filter("Grey");
        // Saturation 0.15 keeps a trace of colour, unlike a full 0.
        grey.addSubFilter(new SaturationSubfilter(0.15f));
        grey.addSubFilter(new ContrastSubFilter(0.85f));
        filters.add(grey);

        Filter aged = new Filter("Aged");
        aged.addSubFilter(new SaturationSubfilter(0.4f));
        aged.addSubFilter(new BrightnessSubFilter(-25));
        aged.addSubFilter(new ContrastSubFilter(0.8f));
        filters.add(aged);

        Filter dim = new Filter("Dim");
        // Dim darkens the most in this pack: -50, twice the -25 used by Aged.
        dim.addSubFilter(new BrightnessSubFilter(-50));
        dim.addSubFilter(new SaturationSubfilter(0.7f));
        filters.add(dim);

        return filters;
    }
}

/*
 * Builds six named filters anew on each call, in strip order. The context is used only by the two
 * vignette sub-filters. Unlike the old pack, there is no pass-through entry: the first filter,
 * Vivid, already changes the picture.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The named filters of the standard filter strip, each a mix of the library's sub-filters.
 */
public class StandardFilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        Filter vivid = new Filter("Vivid");
        vivid.addSubFilter(new SaturationSubfilter(1.6f));
        vivid.addSubFilter(new ContrastSubFilter(1.2f));
        filters.add(vivid);

        Filter bright = new Filter("Bright");
        bright.addSubFilter(new BrightnessSubFilter(40));
        filters.add(bright);

        Filter drama = new Filter("Drama");
        drama.addSubFilter(new ContrastSubFilter(1.6f));
        // The vignette's second argument is its alpha. Dusk's 200 gives a stronger edge darkening
        // than Drama's 160.
        drama.addSubFilter(new VignetteSubfilter(context, 160));
        filters.add(drama);

        Filter mono = new Filter("Mono");
        // Saturation 0 removes all colour, which gives a greyscale picture.
        mono.addSubFilter(new SaturationSubfilter(0f));
        filters.add(mono);

        Filter soft = new Filter("Soft");
        soft.addSubFilter(new ContrastSubFilter(0.75f));
        soft.addSubFilter(new BrightnessSubFilter(20));
        filters.add(soft);

        Filter dusk = new Filter("Dusk");
        dusk.addSubFilter(new BrightnessSubFilter(-35));
        dusk.addSubFilter(new VignetteSubfilter(context, 200));
        filters.add(dusk);

        return filters;
    }
}

package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.nativeads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * Holds an ad_app_install22 row and registers its asset views on the ad view, so that
 * populateAppInstallAdView finds each one through the view's getters.
 */
public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder {

    public NativeAppInstallAdViewHolder(View view) {
        super(view);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
    }
}

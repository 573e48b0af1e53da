package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.nativeads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Holds an ad_content1 row and registers its asset views on the ad view, so that
 * populateContentAdView finds each one through the view's getters.
 */
public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {

    public NativeContentAdViewHolder(View view) {
        super(view);
        NativeContentAdView adView = (NativeContentAdView) view;
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
    }
}

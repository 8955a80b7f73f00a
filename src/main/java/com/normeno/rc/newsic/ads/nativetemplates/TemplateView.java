package com.normeno.rc.newsic.ads.nativetemplates;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Shows a native ad: its icon, headline, body and call to action, inside a NativeAdView that
 * registers those views with the ad. A part the ad does not have is hidden.
 */
public class TemplateView extends FrameLayout {

    private final NativeAdView nativeAdView;
    private final ImageView iconView;
    private final TextView headlineView;
    private final TextView bodyView;
    private final Button callToActionView;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);

        iconView = new ImageView(context);
        int iconSize = padding * 5;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMarginEnd(padding);

        headlineView = new TextView(context);
        headlineView.setTypeface(Typeface.DEFAULT_BOLD);
        bodyView = new TextView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(headlineView);
        texts.addView(bodyView);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.addView(iconView, iconParams);
        header.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        callToActionView = new Button(context);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(padding, padding, padding, padding);
        column.addView(header);
        column.addView(callToActionView);

        nativeAdView = new NativeAdView(context);
        nativeAdView.addView(column);
        nativeAdView.setIconView(iconView);
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setBodyView(bodyView);
        nativeAdView.setCallToActionView(callToActionView);
        addView(nativeAdView);
    }

    public void setNativeAd(NativeAd nativeAd) {
        showText(headlineView, nativeAd.getHeadline());
        showText(bodyView, nativeAd.getBody());
        showText(callToActionView, nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        Drawable drawable = icon == null ? null : icon.getDrawable();
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);

        // Registers the ad with the views above, so impressions and clicks are counted.
        nativeAdView.setNativeAd(nativeAd);
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

/*
 * Shows top-up pages in a WebView under a header with two tabs and a sliding indicator. The left
 * tab loads ApiUrls.platCoinUrl and the right tab loads ApiUrls.goldCoinUrl. platCoinShown tracks
 * which one is loaded, so tapping the active tab does nothing. WebPayViewClient decides how links
 * open and WebPayChromeClient moves the progress bar. Both get this panel from initListeners. The
 * close button returns the host to its base panel.
 */
package com.c3733.sdk.core.floatview.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.floatview.ChargePTBJsInterface;
import com.c3733.sdk.core.network.ApiUrls;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.ui.Releasable;
import com.c3733.sdk.core.util.SdkUtils;

@SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
public final class WebPayPanel extends BaseRelativeLayout implements Releasable {

    private TextView titleView;
    private ImageView closeButton;
    private TextView leftTab;
    private TextView rightTab;
    private View tabIndicator;
    private WebView webView;
    // Package-visible so WebPayChromeClient can update it.
    ProgressBar progressBar;

    // True while the left tab's page is loaded. It starts true because the constructor loads that
    // page.
    private boolean platCoinShown;
    private FloatMainView host;

    public WebPayPanel(Context context, FloatMainView host) {
        // webView is assigned only in initView, so super(context) must already have built the
        // views for the next line to work. host, set just after, is still null during that build.
        super(context);
        this.host = host;

        // Pages loaded here can call ChargePTBJsInterface under the JavaScript name "BOX".
        webView.addJavascriptInterface(new ChargePTBJsInterface(), "BOX");
        String url = ApiUrls.platCoinUrl();
        webView.loadUrl(url);

        platCoinShown = true;
    }

    @Override
    public final void release() {
        // The WebView is destroyed before the reference is dropped. onClick reuses webView, so it
        // must not be triggered after this.
        webView.destroy();
        webView = null;
        host = null;
    }

    @Override
    protected final void initView(Context context) {
        RelativeLayout header = new RelativeLayout(context);
        header.setClickable(true);
        header.setId(header.hashCode());
        header.setBackgroundColor(-1);
        // The header is 190 units tall: 107 for the title row above, plus 80 for the tabs, plus
        // room for the indicator along the bottom.
        addView(header, new RelativeLayout.LayoutParams(-1, this.getPixelWith750(190)));

        titleView = SdkUtils.createTextView(context, "", -16777216, getPixelWith750(36));
        titleView.setClickable(true);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(-2, this.getPixelWith750(107));
        // Rule 14 is CENTER_HORIZONTAL.
        titleLp.addRule(14);
        header.addView(titleView, titleLp);

        closeButton = SdkUtils.createImageView(context, "");
        closeButton.setPadding(this.getPixelWith750(40), this.getPixelWith750(40), this.getPixelWith750(40), this.getPixelWith750(40));
        header.addView(closeButton, new RelativeLayout.LayoutParams(
                this.getPixelWith750(103), this.getPixelWith750(103)));

        leftTab = SdkUtils.createTextView(context, "", -16777216, getPixelWith750(32));
        RelativeLayout.LayoutParams leftTabLp = new RelativeLayout.LayoutParams
                (this.getPixelWith750(649) / 2, this.getPixelWith750(80));
        leftTabLp.topMargin = this.getPixelWith750(107);
        header.addView(leftTab, leftTabLp);

        rightTab = SdkUtils.createTextView(context, "", -16777216, getPixelWith750(32));
        RelativeLayout.LayoutParams rightTabLp = new RelativeLayout.LayoutParams
                (this.getPixelWith750(649) / 2, this.getPixelWith750(80));
        rightTabLp.topMargin = this.getPixelWith750(107);
        // Rule 11 is ALIGN_PARENT_RIGHT, putting this tab on the far side.
        rightTabLp.addRule(11);
        header.addView(rightTab, rightTabLp);

        tabIndicator = new LinearLayout(context);
        // The container is one tab wide with a sixth of 649 padded on each side. At 649 px that is
        // 324 wide with 108 per side, leaving a 108-wide bar centered under the tab.
        tabIndicator.setPadding(this.getPixelWith750(649) / 6, 0, this.getPixelWith750(649) / 6, 0);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams
                (this.getPixelWith750(649) / 2, this.getPixelWith750(8));
        // Rule 12 is ALIGN_PARENT_BOTTOM. With the 1-unit bottom margin, the bar sits just above
        // the divider.
        indicatorLp.addRule(12);
        indicatorLp.bottomMargin = this.getPixelWith750(1);
        header.addView(tabIndicator, indicatorLp);

        View indicator = new View(context);
        indicator.setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xffffaf00, this.getPixelWith750(2)));
        ((LinearLayout) tabIndicator).addView(indicator, new LinearLayout.LayoutParams(-1, -1));

        View bottomDivider = new View(context);
        bottomDivider.setBackgroundColor(-1710619);
        RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(-1, this.getPixelWith750(1));
        dividerLp.addRule(12);
        header.addView(bottomDivider, dividerLp);

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(-1, -1);
        // BELOW the header by id, which is why the header got an id above.
        webViewLp.addRule(3, header.getId());
        addView(webView, webViewLp);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable bgDrawable = SdkUtils.createRectDrawable(-1);
        Drawable progressDrawable = SdkUtils.createRectDrawable(-38651);
        // Gravity 3 is LEFT and orientation 1 is HORIZONTAL, so the fill grows from the left as
        // progress rises.
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, 3, 1);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, clipDrawable});
        // These ids let ProgressBar find the background and progress layers in the LayerDrawable.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
        RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(-1, this.getPixelWith750(5));
        progressLp.addRule(3, header.getId());
        // Added after the WebView, so the bar is drawn over the top edge of the page rather than
        // pushing it down.
        addView(progressBar, progressLp);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners() {
        closeButton.setOnClickListener(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        webView.setWebViewClient(new WebPayViewClient(this));
        webView.setWebChromeClient(new WebPayChromeClient(this));
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            host.showBasePanel();
        } else if (v == leftTab) {
            // Tapping the tab that is already shown is ignored, so the page is not reloaded and
            // the indicator does not move.
            if (!platCoinShown) {
                platCoinShown = true;
                String url = ApiUrls.platCoinUrl();
                webView.loadUrl(url);

                // The animation moves 324 units, one tab width. setFillAfter keeps the indicator
                // at its end position, since animations do not move the view itself.
                Animation anim = SdkUtils.createSlideInAnimation(this.getPixelWith750(324));
                anim.setDuration(150);
                anim.setFillAfter(true);
                tabIndicator.startAnimation(anim);
            }
        } else if (v == rightTab) {
            if (platCoinShown) {
                platCoinShown = false;
                String url = ApiUrls.goldCoinUrl();
                webView.loadUrl(url);

                // This is the counterpart of the left-tab animation, using the same 150 ms
                // duration and 324-unit distance.
                Animation anim = SdkUtils.createSlideOutAnimation(this.getPixelWith750(324));
                anim.setFillAfter(true);
                anim.setDuration(150);
                tabIndicator.startAnimation(anim);
            }
        }
    }

}

/*
 * Same behaviour as the background view, but for the logo page: a transparent, JavaScript-enabled
 * web view loads it, then creeps down one pixel every 100 milliseconds after each load finishes.
 * The isScrolling flag and handler are shared between scrollToBottom and stopScrolling, so only
 * one loop runs at a time and it can be cancelled.
 */
package com.renvavo.niceibo.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvavo.niceibo.mURL;

public class RTXWebView extends WebView {
    private static final String DEFAULT_URL = mURL.mPanelURL + "api/logo.php";
    private static final int SCROLL_DELAY = 100; // Milliseconds

    private Handler handler;
    private boolean isScrolling = false;

    public RTXWebView(Context context) {
        super(context);
        init();
    }

    public RTXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RTXWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The client is registered before loadUrl so that the first load's finish also triggers
        // scrolling.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                scrollToBottom();
            }
        });
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptEnabled(true);
        loadUrl(DEFAULT_URL);
    }

    // Method to scroll to bottom
    public void scrollToBottom() {
        if (!isScrolling) {
            handler = new Handler();
            isScrolling = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int currentScrollY = getScrollY();
                    int height = getHeight();
                    int contentHeight = (int) (getContentHeight() * getScale());
                    if (currentScrollY + height < contentHeight) {
                        scrollBy(0, 1);
                        handler.postDelayed(this, SCROLL_DELAY);
                    } else {
                        // Reached once the visible bottom meets the content end; clearing the flag
                        // lets a later page load start a new loop.
                        isScrolling = false;
                    }
                }
            }, SCROLL_DELAY);
        }
    }

    // Method to stop scrolling
    public void stopScrolling() {
        if (isScrolling) {
            if (handler != null) {
                // Removing every pending callback on this handler drops the queued step before the
                // flag is reset, so a later scrollToBottom starts cleanly.
                handler.removeCallbacksAndMessages(null);
            }
            isScrolling = false;
        }
    }
}

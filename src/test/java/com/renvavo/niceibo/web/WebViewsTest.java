/*
 * Runs both web views under Robolectric and checks that each loads its panel page with the
 * expected settings and scrolls its page down to the bottom. Scrolling runs on the main looper, so
 * the tests move its clock with idle and read scrollY in between. The assertions expect one pixel
 * per 100 ms, stopping at the bottom.
 */
package com.renvavo.niceibo.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // A page 60 px high (30 at scale 2) in a view 40 px high: the bottom is at scrollY 20.
    private final BgWeb bg = new BgWeb(context) {
        @Override public int getContentHeight() { return 30; }
        @Override public float getScale() { return 2f; }
    };
    /**
     * Given the same fake page size as bg, so both views share the helpers' expected numbers.
     */
    private final RTXWebView logo = new RTXWebView(context) {
        @Override public int getContentHeight() { return 30; }
        @Override public float getScale() { return 2f; }
    };

    /**
     * Checks a freshly built view: the page URL it loaded, JavaScript turned on, a transparent
     * background and a hardware layer.
     */
    private static void checkLoads(WebView view, String url) {
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(Color.TRANSPARENT, shadowOf(view).getBackgroundColor());
        assertEquals(View.LAYER_TYPE_HARDWARE, view.getLayerType());
    }

    /**
     * Moves the paused main looper's clock forward, so delayed scroll steps posted within that
     * time run.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bgWebFromLayoutLoadsBackgroundPage() {
        // Takes the constructor that a layout inflater calls, with an attribute set.
        checkLoads(new BgWeb(context, Robolectric.buildAttributeSet().build()), "http://localhost/api/bg.php");
    }

    @Test
    public void rtxWebViewLoadsLogoPage() {
        checkLoads(new RTXWebView(context, null, 0), "http://localhost/api/logo.php");
    }

    /**
     * Traced at one pixel per 100 ms: 100 ms gives 1, 1000 ms in all gives 10, and 5000 ms more is
     * capped at the bottom, 20.
     */
    private static void checkScrollsToBottomOnceLoaded(WebView view, Runnable scrollToBottom) {
        view.setBottom(40); // a layout gives the view its height
        // Finishing the page through the client the view installed is what starts the scroll.
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        idle(100);
        assertEquals(1, view.getScrollY());
        // A second scroll running beside the first would make the 1000 ms mark read more than 10.
        scrollToBottom.run(); // already scrolling: starts no second scroll
        idle(900);
        assertEquals(10, view.getScrollY());
        idle(5000);
        assertEquals(20, view.getScrollY());
    }

    @Test
    public void bothViewsScrollToBottomOncePageLoaded() {
        checkScrollsToBottomOnceLoaded(bg, bg::scrollToBottom);
        checkScrollsToBottomOnceLoaded(logo, logo::scrollToBottom);
    }

    /**
     * Stopping after 500 ms holds the view at 5, and the idle second after it shows no further
     * movement. Scrolling again then carries on from 5 to the bottom at 20.
     */
    private static void checkStopAndResume(WebView view, Runnable scrollToBottom, Runnable stopScrolling) {
        view.setBottom(40); // a layout gives the view its height
        stopScrolling.run(); // nothing scrolls: does nothing
        scrollToBottom.run();
        idle(500);
        stopScrolling.run();
        idle(1000);
        assertEquals(5, view.getScrollY());
        scrollToBottom.run();
        idle(5000);
        assertEquals(20, view.getScrollY());
    }

    @Test
    public void bothViewsStopScrollingAndResume() {
        checkStopAndResume(bg, bg::scrollToBottom, bg::stopScrolling);
        checkStopAndResume(logo, logo::scrollToBottom, logo::stopScrolling);
    }
}

package com.sydevia.activity.cloud.presenter;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class PayPalJavaScriptParser {
    public interface ButtonLinkListener {
        void onLinkFound(PayPalJavaScriptParser parser, String link);
    }

    /**
     * Gate set only by setReady and cleared by reset. While it is false, showSource discards every
     * page it receives.
     */
    public boolean ready = false;
    public boolean linkFound = false;
    public String link = null;
    public ButtonLinkListener listener = null;

    @JavascriptInterface
    public void showDescription(String value) {}

    @JavascriptInterface
    public void showSource(String html) {
        // Pages that arrive before setReady, or after a link has been stored, are dropped, so
        // onLinkFound cannot fire twice without a reset.
        if (!ready || linkFound)
            return;

        String buttonLink = findButtonLink(html);
        Log.i("WEB_VIEW_TEST", "buttonLink: " + buttonLink);
        if (buttonLink != null && buttonLink.length() > 0) {
            if (!buttonLink.startsWith("https")) {
                buttonLink = "https://www.paypal.com" + buttonLink;
            }

            link = buttonLink;
            linkFound = true;
            if (listener != null) {
                listener.onLinkFound(this, link);
            }
        }
    }

    public final String findButtonLink(String html) {
        String buttonLink = null;
        try {
            // Anchors are visited in document order, and the break below keeps the first one whose
            // href contains "/hermes".
            for (Element element : (Iterable<Element>) Jsoup.parse(html).select("a[role=button]")) {
                String href = element.attr("href");
                if (href == null || href.length() == 0) {
                    continue;
                }

                if (href.equals("#")) {
                    Log.d("WEB_VIEW_TEST", "maybe not support in this country.");
                    continue;
                }

                if (href.contains("/hermes")) {
                    buttonLink = href;
                    break;
                }
            }
        }
        catch (Exception e) {
            Log.e("WEB_VIEW_TEST", "parse failed: " + e.toString());
            e.printStackTrace();
            buttonLink = null;
        }

        return buttonLink;
    }

    public void setReady() {
        Log.i("WEB_VIEW_TEST", "PayPalInJavaScriptParser.setReady()");
        ready = true;
    }

    public void reset() {
        ready = false;
        linkFound = false;
        link = null;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLinkFound() {
        // True only when the flag is set and link holds a non-empty string.
        return !(link == null || link.length() == 0) && linkFound;
    }

    public String getLink() {
        return link;
    }

    public void setListener(ButtonLinkListener listener) {
        this.listener = listener;
    }
}

/*
 * Restyles the offer terms page after it loads. When the WebView reports a finished page, a
 * JavaScript snippet runs in the activity's tncWebView. The snippet sets the text colour, a
 * transparent background, the font size and a font loaded from the app assets. The activity's
 * binding must already be inflated when the first page finishes, because the view is reached
 * through it.
 */
package app.privalor.cash.earning.Activity

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Holds the activity only to reach its binding. The style goes to binding.tncWebView, whichever
 * WebView this client is attached to.
 */
class OfferTermsWebViewClient(private val activity: TaskOfferDetailsActivity) : WebViewClient() {

    /**
     * Runs after each finished load, so every page shown in the view gets the same style.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // JavaScript injection that restyles the loaded page: black text, transparent background and the app font
        activity.binding.tncWebView.loadUrl(
            """
                        javascript:(function() {
                            document.body.style.color = '#000000'; // Text color set to black
                            document.body.style.backgroundColor = 'transparent'; // Background color set to transparent
                            document.body.style.fontFamily = 'Hind-Madurai-Medium, sans-serif'; // Font family changed to Hind Madurai-Medium
                            document.body.style.fontSize = '16px';
                            
                            var style = document.createElement('style');
                            style.type = 'text/css';
                            style.innerHTML = "@font-face { font-family: 'Hind-Madurai-Medium'; src: url('file:///android_asset/fonts/hind_madurai_medium.ttf'); }";
                            document.getElementsByTagName('head')[0].appendChild(style);
                        })()
                    """
        )
    }
}

/*
 * Shows a web page whose title and address come from the Webview_title and Webview_Url intent
 * extras, with a swipe-refresh spinner that follows loading progress. The binding sits in the
 * companion object so that the nested MyWebBrowser client, which holds no outer reference, can
 * reach the swipe view; each onCreate overwrites it. webPageLoad sets up both clients and loads
 * the page only when CommonFunction reports a network connection. Links tapped inside the page
 * pass through the same check in MyWebBrowser.
 */
package app.privalor.cash.earning.Activity

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.databinding.ActivityWebviewBinding

import com.valmenex.BackClickListener
import com.valmenex.RefreshScrollListener


class WebviewActivity : AppCompatActivity() {

       companion  object{
            lateinit var binding: ActivityWebviewBinding
         }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.parseColor("#000000")

        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val screen_name = intent.getStringExtra("Webview_title")

        binding.Title.text = screen_name

        val url = intent.getStringExtra("Webview_Url")

        // The spinner is shown before loading starts. Either the progress callback or the offline
        // branch turns it off.
        binding.swipe.isRefreshing = true

        webPageLoad(url,this)

        binding.swipe.setOnRefreshListener(RefreshScrollListener(this,url,1))

        binding.back.setOnClickListener(BackClickListener(this,2))

    }

    fun webPageLoad(url: String?,activity: WebviewActivity)  {
        val mwb=  MyWebBrowser(activity)
        binding.webView.webViewClient = mwb
        binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, progress: Int) {
                if (progress == 100) {
                    binding.swipe.isRefreshing = false
                }else{
                    binding.swipe.isRefreshing = true
                }
            }
        }

        binding.webView.settings.loadsImagesAutomatically = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY


        if (CommonFunction().isNetworkConnected(this)) {
            binding.webView.loadUrl(url!!)
        } else {
            Toast.makeText(
                this,
                "No internet connection",
                Toast.LENGTH_SHORT
            ).show()
            // Offline, no page loads, so no progress callback reaches 100 to stop the spinner; it
            // has to be stopped here.
            binding.swipe.isRefreshing = false
        }
    }

    class MyWebBrowser(private val webview_activity: WebviewActivity) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if ( CommonFunction().isNetworkConnected( webview_activity)){
                view.loadUrl(url)
            }else{
                Toast.makeText(
                     webview_activity,
                    "No internet connection",
                    Toast.LENGTH_SHORT
                ).show()
                binding.swipe.isRefreshing = false

            }
            // Returning true means the WebView does not navigate on its own. The page is loaded
            // only by the loadUrl call above, or not at all when offline.
            return true
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()
    }
}

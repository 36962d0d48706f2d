package unnamed;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows HTML in a web view (WebContentFragment binds it): the "html" argument as a page, or else
 * the page at the "url" argument.
 */
@FragmentLayout(resName = "html_content")
public class HtmlFragmentBase extends Fragment {
    public static final String ARG_HTML = "html";
    public static final String ARG_URL = "url";

    @BindView(resName = "text_content")
    public WebView webView;

    @OnCreated
    public void showContent() {
        Bundle args = getArguments();
        if (webView == null || args == null) {
            return;
        }
        String html = args.getString(ARG_HTML);
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else if (args.getString(ARG_URL) != null) {
            webView.loadUrl(args.getString(ARG_URL));
        }
    }
}

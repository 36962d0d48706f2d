/*
 * Shows the bundled help page in a WebView and lets the back key step through the page history.
 * After creation it reads help/index.html from the app assets and loads the text with the asset
 * folder as base URL, so relative links and images resolve there. handleBack consumes the back
 * press only while the WebView has history and the exit is not forced.
 */
package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

@FragmentLayout(resName = "help")
public class HelpFragment extends Fragment implements Named, BackHandler {
    public static final String FRAGMENT_CLASS_NAME = "HelpFragment";

    @OnCreated
    public void loadHelpPage() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setDefaultTextEncodingName("utf-8");

        StringBuilder finalHTMLBuilder = new StringBuilder();
        try {
            // If MainActivity.instance is not set, or the asset is missing, the exception is
            // caught below and the builder stays empty.
            InputStream is = MainActivity.instance.getAssets().open("help/index.html");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so the lines are joined with nothing between them.
                finalHTMLBuilder.append(line);
            }

            reader.close();
        } catch (Exception e) {
            // an unreadable help asset leaves the page empty
        }

        // Nothing is loaded when the file was empty or unreadable, so the WebView keeps its
        // previous content.
        if (StringUtils.isNotEmpty(finalHTMLBuilder))
            webView.loadDataWithBaseURL("file:///android_asset/help/", finalHTMLBuilder.toString(), "text/html", "utf-8", null);
    }

    @Override
    public String getName() {
        return getString(R.string.help);
    }

    @BindView
    public WebView webView;

    @Override
    public boolean handleBack(boolean isForceExit) {
        if (webView.canGoBack() && !isForceExit) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Test screen that starts a QR scan through the main activity and shows the result. Clicking the
 * scan button passes a callback that leads to showScanResult. On success it stores the code and
 * type and shows them in a toast and in the text view. On failure only a toast appears, and
 * earlier values remain.
 */
package unnamed;

import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ru.com.fendania.zulumobile.MainActivity;

@FragmentLayout(resName = "fragment_test")
public class QrTestFragment extends Fragment {
    public static final String TAG = "TestFragment";
    public String scannedCode;
    public String scannedType;

    @ViewResource(resName = "testTextView")
    public TextView resultView;

    public final void showScanResult(boolean success, String code, String type) {
        if (success) {
            this.scannedCode = code;
            this.scannedType = type;
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(getActivity(), this.scannedCode + "   type:" + this.scannedType, 0).show();
            this.resultView.setText(this.scannedCode + "    type:" + this.scannedType);
            return;
        }
        Toast.makeText(getActivity(), "Nothing scanned", 0).show();
    }

    @OnClick(resName = "qrScanButton")
    public void startQrScan() {
        System.out.println("QR scan clicked");
        MainActivity.instance.startQrScan((success, code, type) -> showScanResult(success, code, type));
    }
}

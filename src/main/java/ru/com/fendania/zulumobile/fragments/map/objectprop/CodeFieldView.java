/*
 * Shows a scanned code value with one action button that depends on the value. bind shows the
 * stored value and offers clear when there is one and scan when there is none. Clearing writes an
 * empty string to the adapter, and a scan result is written through onCodeScanned.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.com.fendania.zulumobile.MainActivity;

import unnamed.BindView;
import unnamed.MapFieldAdapter;
import unnamed.ResourceBinding2;
import unnamed.OnClick;
import unnamed.StringUtils;

@ResourceBinding2(resName = "zws_code_field")
public class CodeFieldView extends AbstractFieldView {

    @BindView(resName = "codeTextField")
    public TextView codeText;

    @BindView(resName = "codeField")
    public View codeContainer;

    @BindView(resName = "scanCode")
    public Button scanButton;

    @BindView(resName = "clearCode")
    public Button clearButton;

    public CodeFieldView(Context context) {
        super(context);
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        super.bind(adapter, position);

        String displayValue = StringUtils.nullToEmpty(item.getDisplayValue());
        codeText.setText(displayValue);

        // Only one of the two buttons is visible: clear when a value is shown, scan when it is
        // empty.
        if (StringUtils.isNotEmpty(displayValue)) {
            clearButton.setVisibility(VISIBLE);
            scanButton.setVisibility(GONE);
        } else {
            clearButton.setVisibility(GONE);
            scanButton.setVisibility(VISIBLE);
        }
    }

    @OnClick(resName = "clearCode")
    public void onClearClick() {
        adapter.updateProperty(position, "");
        codeText.setText("");
    }

    public final void onCodeScanned(boolean cancelModified, String result, String barcodeFormat) {
        // The result is written to the adapter and the text only when the scanner reports true in
        // the first argument; otherwise the current value stays.
        if (cancelModified) {
            adapter.updateProperty(position, result);
            codeText.setText(result);
        }
    }

    @OnClick(resName = "scanCode")
    public void onScanClick() {
        MainActivity.instance.startQrScan((cancelModified, result, barcodeFormat) -> onCodeScanned(cancelModified, result, barcodeFormat));
    }
}

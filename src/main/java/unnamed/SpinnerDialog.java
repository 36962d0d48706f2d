/*
 * Dialog that shows a list of items in a spinner with OK and Cancel buttons and an optional
 * preselected item. The items and callback come from the three-argument constructor, while the
 * one-argument constructor leaves them null. The static accessors return the spinner, items and
 * callback of a given dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import ru.com.fendania.zulumobileutils.R;

public class SpinnerDialog<T> extends Dialog {
    public Context context;
    public ResultListener6<T> callback;
    public Spinner spinner;
    public List<T> items;
    /**
     * Must be set before onCreate to take effect, because onCreate reads it only once.
     */
    public T selection;

    public SpinnerDialog(Context context) {
        super(context);
    }

    public SpinnerDialog(Context context, T[] items, ResultListener6<T> callback) {
        super(context);
        this.callback = callback;
        this.context = context;
        // Arrays.asList gives a fixed-size list backed by the given array.
        this.items = Arrays.asList(items);
    }

    public static Spinner getSpinner(SpinnerDialog dialog) {
        return dialog.spinner;
    }

    public static List getItems(SpinnerDialog dialog) {
        return dialog.items;
    }

    public static ResultListener6 getCallback(SpinnerDialog dialog) {
        return dialog.callback;
    }

    public void setSelection(T t) {
        selection = t;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spinner_dialog);
        spinner = findViewById(R.id.dialog_spinner);
        ArrayAdapter<T> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, items);
        spinner.setAdapter(adapter);

        if (selection != null) {
            // indexOf compares with equals, and an item not in the list gives -1.
            spinner.setSelection(items.indexOf(selection));
        }

        Button okButton = findViewById(R.id.dialogOK);
        Button cancelButton = findViewById(R.id.dialogCancel);

        okButton.setOnClickListener(new DialogOkListener(this));
        cancelButton.setOnClickListener(new DialogButtonListener(this));
    }
}

/*
 * Edits a date, date-time or time property through platform and custom picker dialogs. Values are
 * stored in the adapter as text in NumberParser's fixed formats, and they are shown with the
 * user's formats from AppPreferences2. parseCurrentDate turns the stored text back into a Date
 * that seeds the pickers. Each picker callback, setNow and clearValue write the new text through
 * adapter.updateProperty and then refresh the shown text with updateText.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Date;

import ru.com.fendania.zulumobile.R;

import unnamed.AppPreferences2;
import unnamed.BindView;
import unnamed.DatePickerUtils;
import unnamed.DateTimePickerDialog;
import unnamed.MapFieldAdapter;
import unnamed.NumberParser;
import unnamed.OnClick;
import unnamed.PopupMenuHelper;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;

@ResourceBinding2(resName = "zws_datetime_field")
public class DateTimeFieldView extends AbstractFieldView {

    @BindView(resName = "dateTimeTextField")
    public TextView dateText;

    @BindView(resName = "dateField")
    public View dateContainer;

    @BindView(resName = "propDateMore")
    public Button moreButton;

    public DateTimeFieldView(Context context) {
        super(context);
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        super.bind(adapter, position);
        Date date = parseCurrentDate();
        updateText(date);
    }

    public void clearValue() {
        adapter.updateProperty(position, "");
        updateText(null);
    }

    public final Date parseCurrentDate() {
        if (item == null) {
            return null;
        }
        String textValue = StringUtils.nullToEmpty(item.getDisplayValue());
        // A value equal to displayText is treated as having no date, so the picker falls back to
        // the current time.
        if (textValue.equals(StringUtils.nullToEmpty(displayText)))
            return null;

        Date date = null;
        // Parse failures are swallowed, so unparsable text yields null just like an empty value.
        switch (item.getType()) {
            case Date:
                try {
                    date = NumberParser.DATE_FORMAT.parse(textValue);
                } catch (Exception e) {
                }
                break;
            case DateTime:
                // 23-character values get a 'T' inserted after the date part
                if (textValue.length() == 23)
                    textValue = textValue.substring(0, 10) + "T" + textValue.substring(10);
                try {
                    date = NumberParser.DATE_TIME_FORMAT.parse(textValue);
                } catch (Exception e) {
                }
                break;
            case Time:
                try {
                    date = NumberParser.TIME_FORMAT.parse(textValue);
                } catch (Exception e) {
                }
                break;
        }
        return date;
    }

    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only the date part is formatted and stored.
        Date date = new Date(DatePickerUtils.toMillis(year, month, dayOfMonth));

        String valueText = NumberParser.DATE_FORMAT.format(date);
        adapter.updateProperty(position, valueText);
        updateText(date);
    }

    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The picked hour and minute are set on the current moment, and only the time part is
        // stored.
        Date date = new Date();
        date.setHours(hourOfDay);
        date.setMinutes(minute);

        String valueText = NumberParser.TIME_FORMAT.format(date);
        adapter.updateProperty(position, valueText);
        updateText(date);
    }

    public final void onDateTimeSet(long time) {
        Date date = new Date(time);

        String valueText = NumberParser.DATE_TIME_FORMAT.format(date);
        adapter.updateProperty(position, valueText);
        updateText(date);
    }

    public void setNow() {
        if (item != null) {
            Date date = new Date();
            String valueText = null;

            // For any other field type valueText stays null, and nothing is written or shown.
            switch (item.getType()) {
                case Date:
                    valueText = NumberParser.DATE_FORMAT.format(date);
                    break;
                case DateTime:
                    valueText = NumberParser.DATE_TIME_FORMAT.format(date);
                    break;
                case Time:
                    valueText = NumberParser.TIME_FORMAT.format(date);
                    break;
            }
            if (valueText != null) {
                adapter.updateProperty(position, valueText);
                updateText(date);
            }
        }
    }

    public void showPicker() {
        if (item == null)
            return;
        Date date = parseCurrentDate();
        // With no parsable value the picker opens at the current time.
        if (date == null)
            date = new Date();

        switch (item.getType()) {
            case Date:
                final long dateTime = date.getTime();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> onDateSet(view, year, month, dayOfMonth),
                        DatePickerUtils.getYear(dateTime), DatePickerUtils.getMonth(dateTime), DatePickerUtils.getDayOfMonth(dateTime));
                datePickerDialog.show();
                break;
            case DateTime:
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(getContext(), time -> onDateTimeSet(time));
                dateTimePickerDialog.setTimeInMillis(date.getTime());
                dateTimePickerDialog.show();
                break;
            case Time:
                // The final true opens the time picker in 24-hour mode.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> onTimeSet(view, hourOfDay, minute), date.getHours(), date.getMinutes(), true);
                timePickerDialog.show();
                break;
        }
    }

    @SuppressLint("NewApi")
    public final void updateText(Date date) {
        String valueText = "";
        // A null date, or a formatting exception, leaves the text empty.
        if (date != null) {
            switch (item.getType()) {
                case Date:
                    try {
                        valueText = AppPreferences2.getInstance().getDateFormat().format(date);
                    } catch (Exception e) {
                    }
                    break;
                case DateTime:
                    try {
                        valueText = AppPreferences2.getInstance().getDateTimeFormat().format(date);
                    } catch (Exception e) {
                    }
                    break;
                case Time:
                    try {
                        valueText = AppPreferences2.getInstance().getTimeFormat().format(date);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        dateText.setText(valueText);
    }

    @OnClick(resName = "propDateMore")
    public void showMoreMenu() {
        // Read-only fields get no menu, and delete is offered only while some text is shown.
        if (item.isReadOnly())
            return;

        PopupMenuHelper popupMenu = PopupMenuHelper.create(R.menu.prop_date_more, getContext(), moreButton);
        popupMenu.setItemVisible(R.id.prop_date_delete, !StringUtils.isEmpty(dateText.getText().toString()));
        popupMenu.setOnItemClickListener(new DateTimeFieldMenuItemClickListener(this));
        popupMenu.show();
    }
}

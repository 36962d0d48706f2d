package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Locale;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;

/**
 * One point of a POI layer in the POI list: its title and description, with edit, delete, share
 * and line-to-point buttons. POIView_ inflates poi_item into it and binds the views.
 */
public class POIView extends LinearLayout {

    @BindView(resName = "poi_text")
    public WebView webView;

    public MapOverlay poi;
    public PoiLayer layer;

    public POIView(Context context) {
        super(context);
    }

    public void bind(MapOverlay poi, PoiLayer layer) {
        this.poi = poi;
        this.layer = layer;
        StringBuilder html = new StringBuilder("<b>")
                .append(TextUtils.htmlEncode(StringUtils.emptyIfNull(poi.title))).append("</b>");
        if (!TextUtils.isEmpty(poi.description)) {
            // The KML description is HTML already.
            html.append("<br/>").append(poi.description);
        }
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Asks for a new title and description and writes the layer's file again.
     */
    @OnClick(resName = "poi_edit")
    public void onEditClick() {
        Context context = getContext();
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(VERTICAL);
        final EditText titleField = new EditText(context);
        titleField.setHint(R.string.poi_title_hint);
        titleField.setText(StringUtils.emptyIfNull(poi.title));
        final EditText descriptionField = new EditText(context);
        descriptionField.setHint(R.string.poi_description_hint);
        descriptionField.setText(StringUtils.emptyIfNull(poi.description));
        fields.addView(titleField);
        fields.addView(descriptionField);
        MainActivity.instance.showConfirmDialog(context.getString(R.string.poi_edit_title), null, fields, () -> {
            // The field itself: KmlPoint's setTitle reads coordinates.
            poi.title = titleField.getText().toString();
            poi.description = descriptionField.getText().toString();
            layer.storage.save(layer.description.uri);
            ZuluMobileApp.MC.requestRedraw();
            bind(poi, layer);
        });
    }

    @OnClick(resName = "poi_delete")
    public void onDeleteClick() {
        layer.removePoint(poi);
        MainActivity.instance.hideFloatingDialog();
    }

    /**
     * Shares the point as text: title, description and a geo: link to its position.
     */
    @OnClick(resName = "poi_share")
    public void onShareClick() {
        StringBuilder text = new StringBuilder(StringUtils.emptyIfNull(poi.title));
        if (!TextUtils.isEmpty(poi.description)) {
            text.append('\n').append(Html.fromHtml(poi.description, Html.FROM_HTML_MODE_COMPACT));
        }
        Location location = getLocation();
        if (location != null) {
            text.append('\n').append(String.format(Locale.US, "geo:%.6f,%.6f",
                    location.getLatitude(), location.getLongitude()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.emptyIfNull(poi.title));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.poi_share_title)));
    }

    /**
     * Makes the point the end of the layer's line from the current position; the layer's location
     * receiver keeps the start at the latest fix.
     */
    @OnClick(resName = "start_tracking")
    public void onStartTrackingClick() {
        layer.endLocation = getLocation();
        MainActivity.instance.hideFloatingDialog();
        ZuluMobileApp.MC.requestRedraw();
    }

    private Location getLocation() {
        List<Location> points = poi.getPoints();
        return (points == null || points.isEmpty()) ? null : points.get(0);
    }
}

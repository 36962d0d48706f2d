/*
 * Hosts the edit tool's current panel and the state the panels share. setMode swaps the panel
 * shown in outerPanel. refreshPanel fills that panel from the shared fields: the type list and the
 * chosen type in Selection mode, the banner text in Init mode. setSelectedType saves the chosen
 * type as a typeId and mode pair in the layer's data, and setAdapter matches that pair back to an
 * adapter item, so the choice survives a new adapter. Key presses and cancelMode are handed to the
 * current mode's panel.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.MapLayerData;
import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.BindView;
import unnamed.ItemInfo;
import unnamed.FeatureTypeAdapter;
import unnamed.JsonObject;
import unnamed.LayerQuery;
import unnamed.MapViewHost;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "tool_zws_edit")
public class ToolControl extends FrameLayout {
    public final ZwsEditTool host;
    /**
     * Stays null until setMode is first called.
     */
    public ToolMode mode;
    public LayerQuery selectedElement;
    public FeatureTypeAdapter typeAdapter;
    public ItemInfo selectedType;
    public boolean readOnly;
    public boolean snapToNodes;
    /**
     * Zero means no banner text has been set, and refreshPanel then leaves the banner alone.
     */
    public int bannerTextResId;

    @BindView(resName = "outerPanel")
    public ViewGroup outerPanel;

    public ToolControl(ZwsEditTool host, Context context) {
        super(context);
        this.bannerTextResId = 0;
        this.host = host;
    }

    public static Location getMapCenterLocation() {
        Location ret = new Location("");
        MapController controller = ZuluMobileApp.MC;
        MapViewHost
                mapView = controller.getMapView();
        // Integer halves of the map view size give the center pixel; for example, a 1081 by 720
        // view maps pixel 540, 360 into the returned location.
        controller.screenToGeo(mapView.getWidth() / 2, mapView.getHeight() / 2, ret);
        return ret;
    }

    public final void refreshPanel() {
        if (this.mode == ToolMode.Selection) {
            ((TypeSelectionPanel) this.mode.panel).objectSpinner.setAdapter(this.typeAdapter);
            boolean found = false;
            if (this.selectedType != null) {
                for (int i = 0; i < this.typeAdapter.getCount(); i++) {
                    // Items are compared by identity, so only an object held by this adapter can
                    // match; setAdapter resolves the saved type to such an item first.
                    if (this.typeAdapter.getItem(i) == this.selectedType) {
                        ((TypeSelectionPanel) this.mode.panel).objectSpinner.setSelection(i);
                        found = true;
                        break;
                    }
                }
            }
            // Falls back to the adapter's default entry when no remembered type matches
            if (!found) {
                ((TypeSelectionPanel) this.mode.panel).objectSpinner.setSelection(this.typeAdapter.getDefaultPosition());
            }
        }
        // Banner text is applied only in Init mode, and only once a non-zero resource id has been
        // set.
        if (this.mode == ToolMode.Init && this.bannerTextResId != 0) {
            ((BannerPanel) this.mode.panel).messageView.setText(this.bannerTextResId);
        }
    }

    public ToolMode getMode() {
        return this.mode;
    }

    public LayerQuery getSelectedElement() {
        return this.selectedElement;
    }

    public void setSelectedElement(LayerQuery layerQuery) {
        this.selectedElement = layerQuery;
    }

    public ItemInfo getSelectedType() {
        return this.selectedType;
    }

    public void setSelectedType(ItemInfo type) {
        this.selectedType = type;
        // A null type clears the field but leaves the saved entry in the layer data untouched.
        if (this.selectedType != null) {
            MapLayerData data = ZuluMobileApp.MC.getOrCreateLayerData(this.host.zwsLayer.getLayerId());
            JsonObject typeData = new JsonObject();
            // A JSON failure is swallowed, so the type stays selected in memory but may not be
            // saved.
            try {
                typeData.putString("typeId", this.selectedType.getTypeId());
                typeData.putInt("mode", this.selectedType.getModeNum());
                data.put("editToolSelectedType", typeData);
            } catch (JSONException e) {
            }
        }
    }

    public final void refreshModeState() {
        // Only Selection mode needs refreshing. Without an adapter the tool falls back to Init,
        // and because Init is not Selection, the nested setMode call stops there.
        if (this.mode != ToolMode.Selection) {
            return;
        }
        if (this.typeAdapter != null) {
            refreshPanel();
        } else {
            setMode(ToolMode.Init);
        }
    }

    public void setAdapter(FeatureTypeAdapter adapter) {
        this.typeAdapter = adapter;
        if (this.typeAdapter != null) {
            MapLayerData data = ZuluMobileApp.MC.getOrCreateLayerData(this.host.zwsLayer.getLayerId());
            JsonObject typeData = data.optJSONObject("editToolSelectedType");
            if (typeData != null) {
                String typeId = typeData.optString("typeId");
                // A mode of -1 marks a missing entry. A saved typeId X with mode 2 picks the first
                // item whose typeId is X and whose mode number is 2; with no match, the previous
                // selectedType stays.
                int mode = typeData.optInt("mode", -1);
                if (StringUtils.isNotEmpty(typeId) && mode != -1) {
                    for (int i = 0; i < this.typeAdapter.getCount(); i++) {
                        ItemInfo item = this.typeAdapter.getItem(i);
                        if (typeId.equals(item.getTypeId()) && mode == item.getModeNum()) {
                            this.selectedType = item;
                            break;
                        }
                    }
                }
            }
        }
        refreshPanel();
    }

    public void setMode(ToolMode newMode) {
        this.mode = newMode;
        this.outerPanel.removeAllViews();
        // Both -1 values mean MATCH_PARENT, so the new panel fills outerPanel.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-1, -1);
        AbstractEditToolPanel panel = this.mode.createPanel(this.outerPanel.getContext(), this.host);
        this.outerPanel.addView(panel, params);
        // The panel is created and attached before reload and the visibility update, and
        // refreshModeState runs only after that, because refreshPanel works on this.mode.panel;
        // onActivated comes last.
        panel.reload();
        newMode.panel.updateVisibility();
        refreshModeState();
        newMode.onActivated(this.host);
    }

    public void cancelMode() {
        // Delegates to the current panel's onOpen; in points editing, that submits any pending
        // history.
        this.mode.panel.onOpen();
    }

    public boolean hasTypeAdapter() {
        return this.typeAdapter != null;
    }

    public boolean onKeyPressed(int keyCode) {
        // Returns whether the current panel handled the key.
        return this.mode.panel.onOptionSelected(keyCode);
    }

    public void setBannerText(int bannerMessageResId) {
        this.bannerTextResId = bannerMessageResId;
        refreshPanel();
    }
}

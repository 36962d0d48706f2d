/*
 * Default base for map layers. It keeps a visibility flag, a status code and a start/count range,
 * and gives no-op or fixed answers to the other layer queries, so a subclass overrides only what
 * differs. Searches by template or by id do not search at all: they show an error snackbar through
 * MainActivity.instance.
 */
package unnamed;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.utils.RectD;

public abstract class BaseMapLayer implements MapLayer2, MapEventListener {

    public boolean enabled = true;
    public int rangeStart = 0;
    /**
     * The default range is 26 entries from 0, and setRange replaces both values together.
     */
    public int rangeCount = 26;
    public int status;

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public void release() {
    }

    @Override
    public void identifyAt(double a, double b, int c, double d) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    public boolean isRemovable() {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    public int getZOrder() {
        return 0;
    }

    public boolean isTappable() {
        return false;
    }

    public boolean isInteractive() {
        return false;
    }

    public boolean shouldDraw() {
        return true;
    }

    @Override
    public void searchByTemplate(String text) {
        // Dereferences MainActivity.instance, so that activity must already be set when a search
        // is requested.
        MainActivity.instance.showErrorSnackbarRes(ru.com.fendania.zulumobile.R.string.search_not_available);
    }

    @Override
    public boolean isVisible() {
        // Visibility is the enabled field, which starts true.
        return this.enabled;
    }

    @Override
    public void setVisible(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public RectD getExtent(boolean a) {
        // A fixed unit rectangle from (0,0) to (1,1), whatever the argument.
        return new RectD(0.0, 0.0, 1.0, 1.0);
    }

    @Override
    public int getRangeStart() {
        return this.rangeStart;
    }

    @Override
    public int getRangeCount() {
        return this.rangeCount;
    }

    @Override
    public void setRange(int start, int count) {
        this.rangeStart = start;
        this.rangeCount = count;
    }

    @Override
    public void searchById(String id) {
        MainActivity.instance.showErrorSnackbarRes(ru.com.fendania.zulumobile.R.string.id_search_not_supported);
    }
}

package unnamed;

/** Определяет опции контроллируемые захватом с камеры,
 * например использование фронтальной подсветки. */
public class CameraSettings {

    /**
     * The device's camera to use, or -1 by default
     */
    public int cameraId = -1;

    /**
     * If true, the front light is enabled for the opened camera
     */
    public boolean frontLight = false;

    /**
     * Allow barcode scene mode, if available
     */
    public boolean barcodeScene = false;

    /**
     * Allow metering areas, if available
     */
    public boolean metering = false;

    /**
     * Allow auto focus
     */
    public boolean autoFocus = true;

    /**
     * Allow continuous focus
     */
    public boolean continuousFocus = false;

    /**
     * Lock exposure
     */
    public boolean exposureLocked = false;

    /** Invert pixels color */
    public boolean invertColor = false;

    /**
     * Focus mode to use
     */
    public FocusMode focusMode = FocusMode.AUTO;

    /**
     * Null after autofocus is turned off.
     */
    public FocusMode getFocusMode() {
        return focusMode;
    }

    public int getCameraId() {
        return cameraId;
    }


    public boolean isAutoFocus() {
        return autoFocus;
    }

    public boolean isInvertColor() {
        return invertColor;
    }

    public boolean isBarcodeScene() {
        return barcodeScene;
    }

    public boolean isContinuousFocus() {
        return continuousFocus;
    }

    public boolean isExposureLocked() {
        return exposureLocked;
    }

    public boolean isMetering() {
        return metering;
    }

    public boolean isFrontLight() {
        return frontLight;
    }


    /**
     * Keeps focusMode in step with the flags. Enabling picks CONTINUOUS when continuousFocus is
     * set, else AUTO. Disabling sets it to null.
     */
    public void setAutoFocus(final boolean autoFocus) {
        this.autoFocus = autoFocus;
        if (autoFocus) {
            focusMode = continuousFocus ? FocusMode.CONTINUOUS : FocusMode.AUTO;
        } else {
            focusMode = null;
        }
    }

    public void setInvertColor(final boolean invertColor) {
        this.invertColor = invertColor;
    }

    public void setBarcodeScene(final boolean barcodeScene) {
        this.barcodeScene = barcodeScene;
    }

    public void setContinuousFocus(boolean continuousFocus) {
        this.continuousFocus = continuousFocus;
        // Continuous focus takes precedence over autoFocus. Turning it off falls back to AUTO only
        // while autoFocus is on, otherwise to null.
        if (continuousFocus) {
            focusMode = FocusMode.CONTINUOUS;
        } else {
            focusMode = autoFocus ? FocusMode.AUTO : null;
        }
    }

    public void setExposureLocked(final boolean exposureLocked) {
        this.exposureLocked = exposureLocked;
    }


    /**
     * Sets the mode directly. autoFocus and continuousFocus keep their current values.
     */
    public void setFocusMode(final FocusMode focusMode) {
        this.focusMode = focusMode;
    }

    public void setMetering(final boolean metering) {
        this.metering = metering;
    }


    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setFrontLight(boolean frontLight) {
        this.frontLight = frontLight;
    }

}

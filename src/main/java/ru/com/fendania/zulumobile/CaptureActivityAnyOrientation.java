package ru.com.fendania.zulumobile;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner's capture screen, declared in the manifest to follow the device's rotation
 * instead of zxing's fixed orientation.
 */
public class CaptureActivityAnyOrientation extends CaptureActivity {
}

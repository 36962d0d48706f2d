/*
 * ActiveAndroid row holding one offline layer's settings under its LayerId;
 * OfflinePolyObject.updateImage selects it by LayerId and parses its template as JSON to find mode
 * images.
 */
package ru.com.fendania.zulumobile.core;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class OfflineLayer extends Model {

    @Column(name = "LayerId")
    public String layerId;
    @Column(name = "CodeField")
    public String codeField;
    @Column(name = "Template")
    public String template;
    @Column(name = "IdSearch")
    public boolean idSearch;
    @Column(name = "NoEdit")
    public boolean noEdit;
    @Column(name = "GPSOnly")
    public boolean gpsOnly;

}

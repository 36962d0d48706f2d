/*
 * Holds one map feature read from JSON: its type, attributes, center point and extent.
 */
package ru.com.fendania.zulumobile.core.tasks.rest.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RRFeature {
    public int type;
    public RRAttrs attrs;

    public RRCoord center;
    public RRBBox extent;

    @JsonIgnore
    public boolean fullInfoFetched = false;

    /**
     * Assigns each field by reference, so both features then share the same attrs, center and
     * extent objects.
     */
    public void copyFrom(RRFeature from) {
        attrs = from.attrs;
        center = from.center;
        extent = from.extent;

        type = from.type;
        fullInfoFetched = from.fullInfoFetched;
    }
}

/*
 * Bounding rectangle of a feature, held as its minimum and maximum x and y coordinates.
 */
package ru.com.fendania.zulumobile.core.tasks.rest.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RRBBox {
    public double xmin;
    public double ymin;
    public double xmax;
    public double ymax;
}

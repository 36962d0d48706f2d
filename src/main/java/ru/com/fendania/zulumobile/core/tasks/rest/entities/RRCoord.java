/*
 * One x and y coordinate pair, used as the center of a feature.
 */
package ru.com.fendania.zulumobile.core.tasks.rest.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RRCoord {
    public double x;
    public double y;
}

/*
 * Response body holding a status, a note, a total kept as text, and one feature.
 */
package ru.com.fendania.zulumobile.core.tasks.rest.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RRGetFeatureResponse {
    public int status;
    public String note;
    public String total;

    public RRFeature feature;
}

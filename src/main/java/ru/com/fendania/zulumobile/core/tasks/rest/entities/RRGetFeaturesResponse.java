/*
 * Response body with a status, a note, a total kept as text, and a list of features.
 */
package ru.com.fendania.zulumobile.core.tasks.rest.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RRGetFeaturesResponse {
    public int status;
    public String note;
    public String total;

    /**
     * The list is built by RRFeatureDeserializer rather than by Jackson's default collection
     * handling.
     */
    @JsonDeserialize(using = RRFeatureDeserializer.class)
    public List<RRFeature> features;
}

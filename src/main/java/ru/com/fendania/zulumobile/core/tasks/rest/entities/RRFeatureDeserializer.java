/*
 * Custom Jackson reader for a features list: it reads the JSON subtree and maps each element to an
 * RRFeature.
 */
package ru.com.fendania.zulumobile.core.tasks.rest.entities;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

// Reads the features array as a tree and converts it to a list of features.
class RRFeatureDeserializer extends JsonDeserializer<List<RRFeature>> {
    public RRFeatureDeserializer() {}

    @Override
    public List<RRFeature> deserialize(JsonParser jsonParser,
                                       DeserializationContext deserializationContext)
            throws IOException, JsonProcessingException {

        // A new mapper is made on every call, so the outer mapper's settings are not applied here;
        // RRFeature's own annotations still are.
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode node = objectMapper.readTree(jsonParser);
        // Because fullInfoFetched is ignored by Jackson, each converted feature keeps it false.
        return objectMapper.convertValue(node, objectMapper.getTypeFactory().constructCollectionType(List.class, RRFeature.class));
    }
}

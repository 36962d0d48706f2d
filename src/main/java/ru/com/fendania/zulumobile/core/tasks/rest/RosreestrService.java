/*
 * Declarative description of the Rosreestr features API. It declares the root URL, JSON
 * conversion, the logging interceptor and the buffering factory. It also declares three GET calls:
 * a search by text, a search by point and a fetch by type and id.
 */
package ru.com.fendania.zulumobile.core.tasks.rest;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestClientException;

import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRGetFeatureResponse;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRGetFeaturesResponse;

import unnamed.GetRequest;
import unnamed.PathParam;
import unnamed.RestService;

@RestService(
        rootUrl = "https://pkk.rosreestr.ru/api/features",
        converters = {MappingJackson2HttpMessageConverter.class},
        interceptors = {LoggingInterceptor.class},
        requestFactory = LoggingRequestFactory.class
)
public interface RosreestrService {

    // time fills the _ parameter, and skip=0 always asks for the first page of up to limit
    // results.
    @GetRequest("/{type}?_={time}&text={query}&limit={limit}&skip=0")
    RRGetFeaturesResponse searchFeatureInfo(@PathParam int type, @PathParam long time, @PathParam String query, @PathParam int limit) throws RestClientException;

    // Latitude and longitude share one text value, separated by a space, with inPoint=true.
    @GetRequest("/{type}?_={time}&text={lat} {lon}&limit={limit}&inPoint=true&skip=0")
    RRGetFeaturesResponse searchFeatureInfoLocation(@PathParam int type, @PathParam long time, @PathParam double lat, @PathParam double lon, @PathParam int limit) throws RestClientException;

    @GetRequest("/{type}/{id}")
    RRGetFeatureResponse getFeature(@PathParam int type, @PathParam String id) throws RestClientException;
}

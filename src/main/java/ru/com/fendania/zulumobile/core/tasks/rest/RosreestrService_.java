/*
 * RestTemplate implementation of RosreestrService that mirrors its annotations. The constructor
 * installs the JSON converter, the logging interceptor and the buffering factory. Each method
 * fills a name-to-value map for the URI placeholders and returns the reply body of a GET exchange.
 * The root URL is looked up on every call.
 */
package ru.com.fendania.zulumobile.core.tasks.rest;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRGetFeatureResponse;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRGetFeaturesResponse;
import unnamed.ServiceEndpoints;

public final class RosreestrService_
        implements RosreestrService {
    private RestTemplate restTemplate;

    {
        // The instance initializer runs before the constructor body, so restTemplate already
        // exists when the constructor configures it.
        restTemplate = new RestTemplate();
    }

    /**
     * The annotated root URL stays the default; the rosreestr_url setting can point elsewhere. Read
     * on every call, so a changed setting reaches the shared service at once.
     */
    private static String rootUrl() {
        return ServiceEndpoints.get(ServiceEndpoints.KEY_ROSREESTR_URL, "https://pkk.rosreestr.ru/api/features");
    }

    public RosreestrService_(Context context) {

        // Default converters are cleared so replies are parsed only by Jackson into the response
        // classes.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new LoggingInterceptor());

        // The buffering factory lets LoggingInterceptor read a response body that Jackson then
        // reads again.
        restTemplate.setRequestFactory(new LoggingRequestFactory());
    }

    @Override
    public RRGetFeatureResponse getFeature(int type, String id) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        // RestTemplate fills {type} and {id} from the map by name. HTTP error statuses raise a
        // RestClientException, which the tasks turn into failure, and an empty body yields null.
        return restTemplate.exchange(rootUrl().concat("/{type}/{id}"),
                HttpMethod.GET, null, RRGetFeatureResponse.class, map).getBody();
    }

    @Override
    public RRGetFeaturesResponse searchFeatureInfo(int type, long time, String query, int limit) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("query", query);
        map.put("limit", limit);
        map.put("time", time);
        map.put("type", type);
        return restTemplate.exchange(rootUrl().concat("/{type}?_={time}&text={query}&limit={limit}&skip=0"),
                HttpMethod.GET, null, RRGetFeaturesResponse.class, map).getBody();
    }

    @Override
    public RRGetFeaturesResponse searchFeatureInfoLocation(int type, long time, double lat, double lon, int limit) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("limit", limit);
        map.put("lon", lon);
        map.put("time", time);
        map.put("type", type);
        map.put("lat", lat);
        // Example: lat 55.75 and lon 37.61 give text=55.75 37.61, with the space URI-encoded
        // during expansion.
        return restTemplate.exchange(rootUrl().concat("/{type}?_={time}&text={lat} {lon}&limit={limit}&inPoint=true&skip=0"),
                HttpMethod.GET, null, RRGetFeaturesResponse.class, map).getBody();
    }
}

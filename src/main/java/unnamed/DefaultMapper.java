package unnamed;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The JSON mapper beans get by default: Jackson's, ignoring properties the target class lacks.
 */
public class DefaultMapper extends ObjectMapper {
    public DefaultMapper() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}

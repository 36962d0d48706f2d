package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A bean holding the JSON mapper it was built with.
 */
public class BaseHolder {
    public final ObjectMapper mapper;

    public BaseHolder(ObjectMapper mapper) {
        this.mapper = mapper;
    }
}

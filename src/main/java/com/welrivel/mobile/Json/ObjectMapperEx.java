package com.welrivel.mobile.Json;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class ObjectMapperEx extends ObjectMapper {

    public ObjectMapperEx() {

        super();

        /* If object is missing data for json string, mapper will ignore. */
        this.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        /* Capitalised (service) names are written first, so reading back sets the prices before the setters that format them. */
        this.configure(SerializationConfig.Feature.SORT_PROPERTIES_ALPHABETICALLY, true);
    }
}

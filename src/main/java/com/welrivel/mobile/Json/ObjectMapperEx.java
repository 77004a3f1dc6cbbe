package com.welrivel.mobile.Json;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class ObjectMapperEx extends ObjectMapper {

    public ObjectMapperEx() {

        super();

        /* If object is missing data for json string, mapper will ignore. */
        this.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}

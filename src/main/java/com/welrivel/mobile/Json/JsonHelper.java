/*
 * Static helpers that turn an input stream into text and move objects to and from JSON through the
 * mapper obtained from SingletonFactory. That mapper ignores unknown properties and writes
 * properties in alphabetical order. toArrayList parses the input into a JSON tree, then re-parses
 * each non-array element into the list's element type and adds it to the caller's list.
 */
package com.welrivel.mobile.Json;

import com.welrivel.mobile.Business.Business;
import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.utilities.ExceptionUtils;
import com.welrivel.mobile.utilities.SingletonFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;

public class JsonHelper {

    /** Converts input stream to string */
    public static String convertStreamToString(InputStream is) {
        // Decodes with the platform default charset and appends a newline after every line, so
        // "a\r\nb" comes back as "a\nb\n".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // On a read error the text read so far is still returned; the stream is closed either
            // way.
            ExceptionUtils.printStackTrace(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return sb.toString();
    }

    /**
     * Converts json to an array list of objects
     */
    public static <T extends Business> void toArrayList(String json, BusinessList<T> businessList) throws Exception {
        try {
            final ObjectMapperEx mapper = SingletonFactory.tryGetInstance(ObjectMapperEx.class);

            final JsonNode rootNode = mapper.readValue(json, JsonNode.class);
            // For a root array this yields its items; for a root object it yields the field
            // values, so the keys are discarded.
            final Iterator<JsonNode> elements = rootNode.getElements();
            while(elements.hasNext()) {

                final JsonNode element = elements.next();
                // Nested arrays are skipped: for [{...},[...],{...}] two objects are added.
                if (!element.isArray()) {
                    final String elementJson = element.toString();
                    final T obj = (T) mapper.readValue(elementJson, businessList.getTypeOf());
                    businessList.add(obj);
                }
            }
        }
        catch (Exception ex) {
            // Objects added before the failure stay in the list, and the message embeds the whole
            // input text.
            throw new Exception("Error converting json to list of objects: " + json, ex);
        }
    }

    /** Deserialize json string to object. Parameter typeof is required because we do not know the data type of the json string */
    public static <T> T deserialize(String json, Class<?> typeof) throws Exception {
        final ObjectMapperEx mapper = SingletonFactory.tryGetInstance(ObjectMapperEx.class);
        return (T) mapper.readValue(json, typeof);
    }

    public static <T> String serialize(T object) throws Exception {
        final ObjectMapperEx mapper = SingletonFactory.tryGetInstance(ObjectMapperEx.class);
        return mapper.writeValueAsString(object);
    }
}

/*
 * A Gson deserializer for Boolean fields that accepts JSON true/false, the strings "1", "0",
 * "true" and "false" in any case, or the numbers 0 and 1. Any other value yields null instead of
 * an exception.
 */
package br.com.renlatec.passenger.taximachine.servico.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * BooleanJsonAdapter: Offers flexible parsing of boolean Json values.
 *
 */
public class BooleanJsonAdapter implements JsonDeserializer<Boolean>
{
    @Override
    public Boolean deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException
    {
        JsonPrimitive jsonPrimitive = (JsonPrimitive) element;
        if (jsonPrimitive.isBoolean())
        {
            return element.getAsBoolean();
        }
        else if (jsonPrimitive.isString())
        {
            String value = element.getAsString();
            if ("1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value))
            {
                return true;
            }
            else if ("0".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))
            {
                return false;
            }
        }
        else
        {
            // Non-boolean, non-string primitives are read as int. 1 becomes true, 0 becomes false,
            // and 2 falls through to null.
            int value = element.getAsInt();
            if (value == 0 || value == 1)
            {
                return (value == 0 ? false : true);
            }
        }
        return null;
    }
}

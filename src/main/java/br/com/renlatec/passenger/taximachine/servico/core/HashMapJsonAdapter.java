/*
 * Builds a Gson HashMap from a JSON object by deserializing each member's value as one fixed value
 * class and keeping the member name as the key. Anything that is not a JSON object gives an empty
 * map instead of an error.
 */
package br.com.renlatec.passenger.taximachine.servico.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Le um objeto JSON como HashMap de String para T. Um mapa vazio que vem como array ([]) da um
 * HashMap vazio.
 */
public class HashMapJsonAdapter<T> implements JsonDeserializer<HashMap<String, T>> {

    /**
     * The generic T is erased at runtime, so the value class must be passed in for the per-entry
     * deserialization.
     */
    private final Class<T> classeValor;

    public HashMapJsonAdapter(Class<T> classeValor) {
        this.classeValor = classeValor;
    }

    @Override
    public HashMap<String, T> deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        HashMap<String, T> mapa = new HashMap<>();
        // A non-empty array or a primitive also lands here and yields an empty map.
        if (!element.isJsonObject()) {
            return mapa;
        }
        JsonObject objeto = element.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entrada : objeto.entrySet()) {
            // This goes back through the calling Gson, so adapters registered there also apply to
            // each value.
            T valor = context.deserialize(entrada.getValue(), classeValor);
            mapa.put(entrada.getKey(), valor);
        }
        return mapa;
    }
}

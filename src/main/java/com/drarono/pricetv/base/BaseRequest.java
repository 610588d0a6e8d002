package com.drarono.pricetv.base;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the request parameters: the public instance fields that are set become the query.
 */
public class BaseRequest {
    public String method;

    /**
     * Field name to value for every public instance field of obj that is not null. A subclass
     * may declare its own method field: the one that is set wins over the null one.
     */
    public Map<String, String> getFieldMap(Object obj) {
        Map<String, String> map = new TreeMap<>();
        for (Field field : obj.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(obj);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return map;
    }

    /**
     * The field map with "sign" added: the MD5, in lower-case hex, of its pairs sorted by name
     * and joined as k1=v1&k2=v2.
     */
    public Map<String, String> getSignFieldMap(Object obj) {
        Map<String, String> map = getFieldMap(obj);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
            map.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}

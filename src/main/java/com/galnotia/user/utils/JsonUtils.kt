/*
 * Parses a JSON object string into a HashMap with Gson, using a TypeToken for the generic type.
 */
package com.galnotia.user.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonUtils {

    fun parseJsonToMap(jsonString: String): HashMap<String, Any> {
        val gson = Gson()
        return gson.fromJson<HashMap<String, Any>>(jsonString, object : TypeToken<HashMap<String, Any>>(){}.type)
    }

}

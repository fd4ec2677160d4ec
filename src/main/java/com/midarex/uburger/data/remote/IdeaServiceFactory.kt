/*
 * Builds Retrofit services that parse JSON with a shared Gson setup and return RxJava2 types. Each
 * makeServiceFactory overload builds a fresh OkHttp client and Retrofit on every call. The
 * overloads differ only in whether the base URL and the Gson come from the caller or from
 * defaults. The default base URLs come from JVM system properties, read once when the object is
 * first initialized.
 */
package com.midarex.uburger.data.remote

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object IdeaServiceFactory {

    // Settings: runs and tests point these at a local server.
    val backendUrl: String = System.getProperty("backend.url", "https://backend.restaurant.example")
    val instagramUrl: String = System.getProperty("instagram.url", "https://api.instagram.com")

    /**
     * Because T is reified, T::class.java resolves at the call site; T must be an interface, or
     * Retrofit.create throws IllegalArgumentException.
     */
    inline fun <reified T> makeServiceFactory(context: Context): T {
        val gson = makeGson()
        // Retrofit rejects a base URL that has a path without a trailing slash, so a backend.url
        // ending in /api needs a final '/'.
        val retrofit = Retrofit.Builder().baseUrl(backendUrl)
                .client(makeOkHttpClient(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        return retrofit.create(T::class.java)
    }

    inline fun <reified T> makeServiceFactory(context: Context, baseUrl: String): T {
        val gson = makeGson()
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .client(makeOkHttpClient(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        return retrofit.create(T::class.java)
    }

    /**
     * The caller's Gson is used as is, so the Expose-only and Boolean rules from makeGson apply
     * only if the caller built it that way.
     */
    inline fun <reified T> makeServiceFactory(context: Context, gson: Gson, baseUrl: String): T {
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .client(makeOkHttpClient(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        return retrofit.create(T::class.java)
    }

    /**
     * Each call returns a new default client with no interceptors or cache configured.
     */
    fun makeOkHttpClient(context: Context): OkHttpClient {
        return OkHttpClient.Builder()
                .build()
    }

    fun makeGson(): Gson {
        // Only @Expose fields are read or written, and field names map to snake_case unless
        // SerializedName overrides them, so userName maps to user_name. The Boolean adapter is
        // registered for both boxed and primitive types, so every boolean field goes through it.
        return GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
                .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter()).create()


    }

    // Reads booleans sent either as true/false or as 0/1; any other number gives null.
    class BooleanTypeAdapter : JsonDeserializer<Boolean> {
        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boolean? {
            // A JSON object or array is not a JsonPrimitive, so this cast throws
            // ClassCastException.
            val jsonPrimitive = json as JsonPrimitive
            if (jsonPrimitive.isBoolean) {
                return jsonPrimitive.asBoolean
            }
            // A numeric string such as "1" also parses, and a fraction is truncated, so 1.5 gives
            // 1 and returns true; a non-numeric string such as "yes" throws NumberFormatException.
            val intValue = jsonPrimitive.asInt
            when (intValue) {
                0 -> return false
                1 -> return true
            }
            return null
        }
    }
}

/*
 * Captures the type ArrayList<JsonObject> for Gson, which fromJsonList parses arrays into.
 */
package app.persistence;

import java.util.ArrayList;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public final class SerializedListType extends TypeToken<ArrayList<JsonObject>> {}

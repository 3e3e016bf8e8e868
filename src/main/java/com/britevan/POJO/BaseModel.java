/*
 * Gson-backed base for the response models: each static helper builds an instance of the given
 * subclass, either from a JSON string or by serializing any object to JSON and reading it back.
 */
package com.britevan.POJO;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable {

    public BaseModel(){}

    public static BaseModel objectFromJson (Object object, Class<? extends BaseModel> model){
        // The round trip through JSON maps fields by name, so any object whose field names match
        // the target model can be converted.
        String myObjectJson = new Gson().toJson(object);
        return new Gson().fromJson(myObjectJson, model);
    }

    public static BaseModel objectFromJson (String jsonString, Class<? extends BaseModel> model){
        return new Gson().fromJson(jsonString, model);
    }
}

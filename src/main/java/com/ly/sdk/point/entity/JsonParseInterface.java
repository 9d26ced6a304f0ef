/*
 * Point payload: its JSON body, the key it is sent under and its dataType value.
 */
package com.ly.sdk.point.entity;

import org.json.JSONObject;

public interface JsonParseInterface {
    JSONObject buildJson();

    void parseJson(JSONObject jsonObject);

    String getShortName();

    String getDataType();
}

/*
 * Turns a JSON text into a list of image-type entries. paser2Object reads the first element of a
 * top-level array and walks its "imgtype" array, handing each element to buildImageTypeItem, which
 * copies three fields into a new entity. Any parse error is caught and printed rather than thrown.
 * The list then comes back empty, or holds only the entries built before the failure.
 */
package com.drarono.pricetv.data.parser;

import android.text.TextUtils;

import com.drarono.pricetv.data.entity.SerialIamgeEntity;
import com.drarono.pricetv.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoCarParamListParser {

    private String TAG = PhotoCarParamListParser.class.getSimpleName();

    private ArrayList<SerialIamgeEntity> imageTypeList;

    public ArrayList<SerialIamgeEntity> paser2Object(String str){

        DebugLog.v("str = " + str);

        // The field is replaced on every call, so a list returned by an earlier parse is never
        // changed by a later one.
        imageTypeList = new ArrayList<SerialIamgeEntity>();

        try {
            if(!TextUtils.isEmpty(str)){
                JSONArray jArray = new JSONArray(str);
                if(jArray!=null && jArray.length() > 0){
                    // Only the first element of the top-level array is read and the rest are
                    // ignored. If that element is not an object, optJSONObject yields null and the
                    // next line throws, which the catch turns into an empty result.
                    JSONObject allObject = jArray.optJSONObject(0);
                    JSONArray imageTypeArry = allObject.optJSONArray("imgtype");
                    if(imageTypeArry != null && imageTypeArry.length() > 0){
                        for(int i=0; i<imageTypeArry.length(); i++){
                            // getJSONObject throws on a non-object element, which ends the loop;
                            // entries already added stay in the returned list.
                            JSONObject imageTypeObject = imageTypeArry.getJSONObject(i);
                            SerialIamgeEntity imageTypeItem = buildImageTypeItem(imageTypeObject);
                            imageTypeList.add(imageTypeItem);
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return imageTypeList;

    }

    private SerialIamgeEntity buildImageTypeItem(JSONObject jObj) {
        SerialIamgeEntity imageTypeItem = new SerialIamgeEntity();
        // The opt getters do not throw on a missing key: a missing or non-numeric number gives 0
        // and a missing name gives an empty string.
        imageTypeItem.imgnum = jObj.optInt("imgnum");
        imageTypeItem.groupid = jObj.optInt("groupid");
        imageTypeItem.name = jObj.optString("name");
        return imageTypeItem;
    }
}

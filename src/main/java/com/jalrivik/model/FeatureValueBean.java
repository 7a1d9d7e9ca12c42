/*
 * Serializable list of UsersBean entries; each new entry starts with personType 2 and a fixed
 * UserId string, both replaceable through the public fields.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.List;

public class FeatureValueBean implements Serializable {


    /**
     * deviceAIAbility : 43520
     * personType : 1
     * UserId : 74b97129e5b
     * featureValue : 测试 globalApp_system.properties
     */

    public List<UsersBean> users;

    public static class UsersBean implements Serializable {


        public int deviceAIAbility;
        public int personType = 2;
        public String UserId = "74b97129e5b";
        public String featureValue;


    }
}

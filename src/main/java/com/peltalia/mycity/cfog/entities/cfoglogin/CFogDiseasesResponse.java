/*
 * Holds one disease entry as the server returns it: a title, a type name and type, and an Info
 * with description, recommendations and factors texts. Both it and the nested Info implement
 * Serializable, which Java serialization needs of every nested non-transient object.
 */
package com.peltalia.mycity.cfog.entities.cfoglogin;

import java.io.Serializable;

/**
 * One disease of a pond or farm, with its description, recommendations and factors.
 */
public class CFogDiseasesResponse implements Serializable {

    private String title;
    private String typeName;
    private String type;
    private Info info;

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * type is the one field with a setter, so it is the only value code can change after the
     * object has been filled from the response.
     */
    public void setType(String type) {
        this.type = type;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info implements Serializable {
        private String desc;
        private String recommendations;
        private String factors;

        public String getDesc() {
            return desc;
        }

        public String getRecommendations() {
            return recommendations;
        }

        public String getFactors() {
            return factors;
        }
    }
}

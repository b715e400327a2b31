package com.velnerel.wochu.beans.newcategory;

import java.util.List;

/**
 * One group of the recommended categories: a title and the entries shown under it.
 */
public class GetCategoryRecommendListModel {

    private String name;
    private List<ChildrenBean> children;

    public String getName() {
        return name;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * One recommended entry. urlType comes as a string and is turned into the jump type by the
     * caller.
     */
    public static class ChildrenBean {
        private String name;
        private String imgUrl;
        private String urlType;
        private String url;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrlType() {
            return urlType;
        }

        public String getUrl() {
            return url;
        }
    }
}

package com.velnerel.wochu.beans.newcategory;

/**
 * One category from GetCategoryListByMenuId. First-level categories have menu == 1; a
 * second-level category points to its first-level one through parentId.
 */
public class GetCategoryListByMenuIdModel {

    private int id;
    private int parentId;
    /**
     * 1 marks a first-level category.
     */
    private int menu;
    private String name;
    /**
     * Icon shown in the second-level grid.
     */
    private String checkicon;
    /**
     * Ad shown above the second-level grid; null when the category has none.
     */
    private AdImgBean adImg;

    public GetCategoryListByMenuIdModel() {
    }

    /**
     * A local entry that only carries a name (the "recommend" row at the top of the first-level
     * list).
     */
    public GetCategoryListByMenuIdModel(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public int getMenu() {
        return menu;
    }

    public String getName() {
        return name;
    }

    public String getCheckicon() {
        return checkicon;
    }

    public AdImgBean getAdImg() {
        return adImg;
    }

    /**
     * The category ad: the image url, and where a tap leads (urlType and webUrl feed
     * NewPageJumpLogicUtil).
     */
    public static class AdImgBean {
        private String url;
        private int urlType;
        private String webUrl;

        public String getUrl() {
            return url;
        }

        public int getUrlType() {
            return urlType;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}

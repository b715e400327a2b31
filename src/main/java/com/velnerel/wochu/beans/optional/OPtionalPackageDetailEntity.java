package com.velnerel.wochu.beans.optional;

import java.util.List;

/**
 * One optional package: its text, price, pictures and share data, and the groups the buyer picks
 * goods from.
 */
public class OPtionalPackageDetailEntity {

    private String pName;
    private String description;
    private double price;
    /**
     * HTML shown in the detail WebView.
     */
    private String details;
    private List<String> carousel;
    private String shareUrl;
    private String shareIcon;
    private String shareTitle;
    private String shareContent;
    private List<GroupsEntity> groups;

    public String getPName() {
        return pName;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public String getDetails() {
        return details;
    }

    public List<String> getCarousel() {
        return carousel;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    /**
     * A group of goods; the buyer must pick selectedCount of them. checked is local state: true
     * once the group has its full pick.
     */
    public static class GroupsEntity {
        private int packageId;
        private String groupName;
        private int selectedCount;
        private String prompt;
        private List<GoodsListEntity> goodsList;
        private transient boolean checked;

        public int getPackageId() {
            return packageId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getSelectedCount() {
            return selectedCount;
        }

        public String getPrompt() {
            return prompt;
        }

        public List<GoodsListEntity> getGoodsList() {
            return goodsList;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * One goods of a group. tmpChecked is local state: whether the buyer picked it.
         */
        public static class GoodsListEntity {
            private int groupId;
            private String goodsGuid;
            private String goodsName;
            private String icon;
            private transient boolean tmpChecked;

            public int getGroupId() {
                return groupId;
            }

            public String getGoodsGuid() {
                return goodsGuid;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getIcon() {
                return icon;
            }

            public boolean isTmpChecked() {
                return tmpChecked;
            }

            public void setTmpChecked(boolean tmpChecked) {
                this.tmpChecked = tmpChecked;
            }
        }
    }
}

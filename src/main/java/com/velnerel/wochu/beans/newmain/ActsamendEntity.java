package com.velnerel.wochu.beans.newmain;

import java.util.List;

/**
 * Home page content: the list of activity blocks ("acts"), each drawn by a template.
 */
public class ActsamendEntity {

    private List<ActsEntity> acts;

    public List<ActsEntity> getActs() {
        return acts;
    }

    /**
     * One home page block. templateType is a number sent as a string and picks the row layout;
     * sortIndex is the block's place on the page (some templates read it as a column count).
     */
    public static class ActsEntity {
        private String templateType;
        private String templateImgUrl;
        private String title;
        private String subtitle;
        private int sortIndex;
        private String sortIndexDes;
        private List<ItemsEntity> items;

        public String getTemplateType() {
            return templateType;
        }

        public String getTemplateImgUrl() {
            return templateImgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public String getSortIndexDes() {
            return sortIndexDes;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        /**
         * One entry of a block: a picture or a goods cell. type (a number sent as a string) and
         * source feed the page jump; for goods, source is the goods guid.
         */
        public static class ItemsEntity {
            private String type;
            private String source;
            private String imgUrl;
            private String title;
            private String subtitle;
            private String description;
            private String goodsName;
            private double price;
            private double marketPrice;
            /**
             * 1 shows the price under a picture.
             */
            private int isShowPrice;
            /**
             * 1 for a presale goods, 0 for a normal one.
             */
            private int preSale;
            private int stock;
            private int onSale;
            private int offShelve;
            private int pos;
            private String posDes;
            private List<LabelsBean> labels;

            public String getType() {
                return type;
            }

            public String getSource() {
                return source;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getDescription() {
                return description;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public double getPrice() {
                return price;
            }

            public double getMarketPrice() {
                return marketPrice;
            }

            public int getIsShowPrice() {
                return isShowPrice;
            }

            public int getPreSale() {
                return preSale;
            }

            public int getStock() {
                return stock;
            }

            public int getOnSale() {
                return onSale;
            }

            public int getOffShelve() {
                return offShelve;
            }

            public int getPos() {
                return pos;
            }

            public String getPosDes() {
                return posDes;
            }

            public List<LabelsBean> getLabels() {
                return labels;
            }

            /**
             * A goods label: labelType 0 is a text label put before the name, 1 an image label.
             */
            public static class LabelsBean {
                private int labelType;
                private String labelName;
                private String labelUrl;

                public int getLabelType() {
                    return labelType;
                }

                public String getLabelName() {
                    return labelName;
                }

                public String getLabelUrl() {
                    return labelUrl;
                }
            }
        }
    }
}

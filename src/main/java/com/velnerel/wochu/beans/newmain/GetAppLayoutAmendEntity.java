package com.velnerel.wochu.beans.newmain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top of the home page: the banner carousel, the icon groups, the special banner and the floating
 * window.
 */
public class GetAppLayoutAmendEntity {

    private List<CarouselEntity> carousel;
    /**
     * The icon rows; the server may name this key either way.
     */
    @SerializedName(value = "recommendedContent", alternate = {"recommended_content"})
    private List<RecommendedContentEntity> recommendedContent;
    private List<SpBannerItem> specialBanner;
    private FloatingBean floatingWindow;

    public List<CarouselEntity> getCarousel() {
        return carousel;
    }

    public List<RecommendedContentEntity> getRecommendedContent() {
        return recommendedContent;
    }

    public List<SpBannerItem> getSpecialBanner() {
        return specialBanner;
    }

    public FloatingBean getFloatingWindow() {
        return floatingWindow;
    }

    /**
     * One banner picture and what a tap on it opens.
     */
    public static class CarouselEntity {
        private String picUrl;
        private String title;
        private int sortIndex;
        private ActionEntity action;

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public ActionEntity getAction() {
            return action;
        }

        /**
         * The banner action; data carries the jump type and its target for BannerJumpLogicUtil.
         */
        public static class ActionEntity {
            private String type;
            private DataEntity data;

            public String getType() {
                return type;
            }

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity {
                private int type;
                private String target;

                public int getType() {
                    return type;
                }

                public String getTarget() {
                    return target;
                }
            }
        }
    }

    /**
     * One row of icons.
     */
    public static class RecommendedContentEntity {
        private int sortIndex;
        private String sortIndexDes;
        private List<ItemsEntity> items;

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
         * One icon: type (a number sent as a string) and source feed the page jump.
         */
        public static class ItemsEntity {
            private String imgUrl;
            private String type;
            private String source;
            private int pos;
            private String posDes;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getType() {
                return type;
            }

            public String getSource() {
                return source;
            }

            public int getPos() {
                return pos;
            }

            public String getPosDes() {
                return posDes;
            }
        }
    }

    /**
     * The special banner under the icons; only its first item is shown.
     */
    public static class SpBannerItem {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String imgUrl;
            private int type;
            private String source;

            public String getImgUrl() {
                return imgUrl;
            }

            public int getType() {
                return type;
            }

            public String getSource() {
                return source;
            }
        }
    }

    /**
     * The floating picture; redirectType and redirectValue feed the page jump.
     */
    public static class FloatingBean {
        private String imageUrl;
        private int redirectType;
        private String redirectValue;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getRedirectType() {
            return redirectType;
        }

        public String getRedirectValue() {
            return redirectValue;
        }
    }
}

/*
 * Holds one purchase entry together with the goods it refers to. The outer class keeps the entry's
 * own id, quantity, two payable amounts, a total weight and a chosen flag. The nested GoodsBean
 * keeps the goods' descriptive, pricing, stock and status fields and owns one nested MainImageBean
 * for its main picture. Every level is a plain mutable holder whose getters return the stored
 * value or reference, so a caller walks getGoods().getMainImage().getUrl() to reach the image
 * link. Each object reference in that chain is null until it is set.
 */
package com.lc.galdero.bean;

public class TestBean {

    /**
     * This uuId belongs to the entry itself; GoodsBean and MainImageBean each keep their own
     * separate uuId.
     */
    private String uuId;
    /**
     * Null until setGoods is called; the getter returns the same GoodsBean reference, so changes
     * made through it are visible from this entry.
     */
    private GoodsBean goods;
    /**
     * Quantity, payable amounts and weightTotal are stored independently, and nothing here
     * multiplies price by quantity: with purchaseQuantity 2 and a goods presentPrice of 9.5,
     * presentPayable stays at whatever was set, not 19.0, unless the caller computes and stores
     * it.
     */
    private int purchaseQuantity;
    private double originalPayable;
    private double presentPayable;
    /**
     * An int total; no method adds it up from the goods weight fields.
     */
    private int weightTotal;
    private boolean chosen;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public int getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public void setPurchaseQuantity(int purchaseQuantity) {
        this.purchaseQuantity = purchaseQuantity;
    }

    public double getOriginalPayable() {
        return originalPayable;
    }

    public void setOriginalPayable(double originalPayable) {
        this.originalPayable = originalPayable;
    }

    public double getPresentPayable() {
        return presentPayable;
    }

    public void setPresentPayable(double presentPayable) {
        this.presentPayable = presentPayable;
    }

    public int getWeightTotal() {
        return weightTotal;
    }

    public void setWeightTotal(int weightTotal) {
        this.weightTotal = weightTotal;
    }

    /**
     * Named isChosen because the field is a boolean, so by JavaBeans rules the property reads as
     * chosen.
     */
    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    /**
     * Static nested class, so a GoodsBean can be created without an outer TestBean and holds no
     * reference to one.
     */
    public static class GoodsBean {

        private String uuId;
        private String name;
        private String shortName;
        private String detailText;
        /**
         * netWeight and weight are separate int fields with no relation enforced between them.
         */
        private int netWeight;
        private int weight;
        /**
         * Both prices are doubles stored as set; no method here compares them or picks one.
         */
        private double originalPrice;
        private double presentPrice;
        /**
         * The volume and count fields are independent ints; commentVolume and commentCount are not
         * kept in step by this class.
         */
        private int stockVolume;
        private int salesVolume;
        private int collectionVolume;
        private int commentVolume;
        private int commentCount;
        /**
         * isExchange, upDown, isDel, isActivityGoods and goodsStatus are int codes, not booleans,
         * and this class gives no meaning to their values.
         */
        private int isExchange;
        private int integral;
        /**
         * The three date fields are longs stored as set, with no unit or conversion applied here.
         */
        private long updateDate;
        private int upDown;
        private long upDate;
        private long downDate;
        private int isDel;
        private int sortWeight;
        /**
         * Null until setMainImage is called; the goods holds a single main image, not a list.
         */
        private MainImageBean mainImage;
        /**
         * These four flags are booleans whose names already start with is, which is why their
         * getters below are named isIsCollection and so on.
         */
        private boolean isCollection;
        private boolean isRecommend;
        private boolean isNew;
        private boolean isPreferential;
        /**
         * miniPage and goodsDetails are plain strings with no format check.
         */
        private String miniPage;
        private int isActivityGoods;
        private String goodsDetails;
        private int goodsStatus;

        public String getUuId() {
            return uuId;
        }

        public void setUuId(String uuId) {
            this.uuId = uuId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getDetailText() {
            return detailText;
        }

        public void setDetailText(String detailText) {
            this.detailText = detailText;
        }

        public int getNetWeight() {
            return netWeight;
        }

        public void setNetWeight(int netWeight) {
            this.netWeight = netWeight;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public double getPresentPrice() {
            return presentPrice;
        }

        public void setPresentPrice(double presentPrice) {
            this.presentPrice = presentPrice;
        }

        public int getStockVolume() {
            return stockVolume;
        }

        public void setStockVolume(int stockVolume) {
            this.stockVolume = stockVolume;
        }

        public int getSalesVolume() {
            return salesVolume;
        }

        public void setSalesVolume(int salesVolume) {
            this.salesVolume = salesVolume;
        }

        public int getCollectionVolume() {
            return collectionVolume;
        }

        public void setCollectionVolume(int collectionVolume) {
            this.collectionVolume = collectionVolume;
        }

        public int getCommentVolume() {
            return commentVolume;
        }

        public void setCommentVolume(int commentVolume) {
            this.commentVolume = commentVolume;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getIsExchange() {
            return isExchange;
        }

        public void setIsExchange(int isExchange) {
            this.isExchange = isExchange;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        public int getUpDown() {
            return upDown;
        }

        public void setUpDown(int upDown) {
            this.upDown = upDown;
        }

        public long getUpDate() {
            return upDate;
        }

        public void setUpDate(long upDate) {
            this.upDate = upDate;
        }

        public long getDownDate() {
            return downDate;
        }

        public void setDownDate(long downDate) {
            this.downDate = downDate;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public int getSortWeight() {
            return sortWeight;
        }

        public void setSortWeight(int sortWeight) {
            this.sortWeight = sortWeight;
        }

        public MainImageBean getMainImage() {
            return mainImage;
        }

        public void setMainImage(MainImageBean mainImage) {
            this.mainImage = mainImage;
        }

        /**
         * By JavaBeans rules this getter exposes a property named isCollection, matching the field
         * name, and pairs with setIsCollection.
         */
        public boolean isIsCollection() {
            return isCollection;
        }

        public void setIsCollection(boolean isCollection) {
            this.isCollection = isCollection;
        }

        public boolean isIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(boolean isRecommend) {
            this.isRecommend = isRecommend;
        }

        /**
         * Same naming pattern as isIsCollection; a new boolean field starting with is should
         * follow it so the getter and setter property names still match.
         */
        public boolean isIsNew() {
            return isNew;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }

        public boolean isIsPreferential() {
            return isPreferential;
        }

        public void setIsPreferential(boolean isPreferential) {
            this.isPreferential = isPreferential;
        }

        public String getMiniPage() {
            return miniPage;
        }

        public void setMiniPage(String miniPage) {
            this.miniPage = miniPage;
        }

        public int getIsActivityGoods() {
            return isActivityGoods;
        }

        public void setIsActivityGoods(int isActivityGoods) {
            this.isActivityGoods = isActivityGoods;
        }

        public String getGoodsDetails() {
            return goodsDetails;
        }

        public void setGoodsDetails(String goodsDetails) {
            this.goodsDetails = goodsDetails;
        }

        public int getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(int goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        /**
         * Static nested class describing one image; belongId is only a stored string, so nothing
         * here checks that it matches a GoodsBean uuId.
         */
        public static class MainImageBean {

            private String uuId;
            private String belongId;
            /**
             * Width and height are ints stored as given; no aspect ratio is computed or checked.
             */
            private int width;
            private int height;
            /**
             * url and smallUrl are two independent strings; smallUrl is not derived from url.
             */
            private String url;
            /**
             * no and isMain are plain ints; this class applies no ordering or uniqueness rule to
             * them.
             */
            private int no;
            private String smallUrl;
            private int isMain;

            public String getUuId() {
                return uuId;
            }

            public void setUuId(String uuId) {
                this.uuId = uuId;
            }

            public String getBelongId() {
                return belongId;
            }

            public void setBelongId(String belongId) {
                this.belongId = belongId;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getNo() {
                return no;
            }

            public void setNo(int no) {
                this.no = no;
            }

            public String getSmallUrl() {
                return smallUrl;
            }

            public void setSmallUrl(String smallUrl) {
                this.smallUrl = smallUrl;
            }

            public int getIsMain() {
                return isMain;
            }

            public void setIsMain(int isMain) {
                this.isMain = isMain;
            }
        }
    }
}

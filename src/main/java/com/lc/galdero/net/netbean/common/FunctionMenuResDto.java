/*
 * Response wrapper that extends BaseResDto with a data payload of type FunctionMenuResData, which
 * in turn holds a list of HomeClassify entries and one GalderoVideo. The three payload types are
 * inner, non-static classes, so each instance is tied to an enclosing FunctionMenuResDto, and code
 * outside the class must create them as outer.new FunctionMenuResData(). Every field is a plain
 * string, list or nested object that starts null.
 */
package com.lc.galdero.net.netbean.common;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

public class FunctionMenuResDto extends BaseResDto {

    private FunctionMenuResData data;

    public FunctionMenuResData getData() {
        return data;
    }

    public void setData(FunctionMenuResData data) {
        this.data = data;
    }

    /**
     * Delegates to FunctionMenuResData.toString, which in turn prints the list and the video
     * entry; fields inherited from BaseResDto are not included.
     */
    @Override
    public String toString() {
        return "FunctionMenuResDto{" +
                "data=" + data +
                '}';
    }

    public class FunctionMenuResData {

        /**
         * May be null or empty, so readers must check it before iterating.
         */
        private List<HomeClassify> homeClassify;


        private GalderoVideo galderoVideo;


        public List<HomeClassify> getHomeClassify() {
            return homeClassify;
        }

        public void setHomeClassify(List<HomeClassify> homeClassify) {
            this.homeClassify = homeClassify;
        }

        public GalderoVideo getGalderoVideo() {
            return galderoVideo;
        }

        public void setGalderoVideo(GalderoVideo galderoVideo) {
            this.galderoVideo = galderoVideo;
        }

        @Override
        public String toString() {
            return "FunctionMenuResData{" +
                    "homeClassify=" + homeClassify +
                    ", galderoVideo=" + galderoVideo +
                    '}';
        }
    }

    /**
     * One menu entry with five string fields, all stored and returned exactly as given with no
     * validation.
     */
    public class HomeClassify {
        private String icon;
        private String skip;
        private String title;
        /**
         * Kept as a string, not a number, so comparisons against it must use equals.
         */
        private String type;
        private String webUrl;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSkip() {
            return skip;
        }

        public void setSkip(String skip) {
            this.skip = skip;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        @Override
        public String toString() {
            return "HomeClassify{" +
                    "icon='" + icon + '\'' +
                    ", skip='" + skip + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", webUrl='" + webUrl + '\'' +
                    '}';
        }
    }

    /**
     * Two string fields, a background image and a url, with no check that either is well formed.
     */
    public class GalderoVideo {

        private String bgImage;
        private String url;

        public String getBgImage() {
            return bgImage;
        }

        public void setBgImage(String bgImage) {
            this.bgImage = bgImage;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "GalderoVideo{" +
                    "bgImage='" + bgImage + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}

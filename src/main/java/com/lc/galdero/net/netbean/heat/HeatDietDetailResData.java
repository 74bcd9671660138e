/*
 * Holds the detail of one diet entry: a menu name and its text, a suggested heat value and an
 * intake heat value, an integer type, the foods, the uploaded images, and a nested rate object. It
 * has no logic. Every field is a nullable wrapper or reference, and toString joins all eight
 * fields into one line for logging.
 */
package com.lc.galdero.net.netbean.heat;

import com.lc.galdero.net.netbean.file.UploadImageResData;

import java.util.List;

public class HeatDietDetailResData {

    private String menuName;

    private String content;

    /**
     * Both heat values are Double here, while HeatMealEntity keeps intakeHeat as a String. Copying
     * between the two types therefore needs a conversion that also handles null.
     */
    private Double adviceHeat;

    private Double intakeHeat;

    /**
     * This is a boxed Integer, so it stays null when not set, and unboxing it to int without a
     * check throws NullPointerException.
     */
    private Integer type;

    /**
     * The lists are stored and returned as the same reference, so changes made through a getter's
     * result also show up in this object.
     */
    private List<HeatFoodEntity> foods;

    private List<UploadImageResData> imgDatas;

    private HeatInitDietResDto rate;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getAdviceHeat() {
        return adviceHeat;
    }

    public void setAdviceHeat(Double adviceHeat) {
        this.adviceHeat = adviceHeat;
    }

    public Double getIntakeHeat() {
        return intakeHeat;
    }

    public void setIntakeHeat(Double intakeHeat) {
        this.intakeHeat = intakeHeat;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<HeatFoodEntity> getFoods() {
        return foods;
    }

    public void setFoods(List<HeatFoodEntity> foods) {
        this.foods = foods;
    }

    public List<UploadImageResData> getImgDatas() {
        return imgDatas;
    }

    public void setImgDatas(List<UploadImageResData> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public HeatInitDietResDto getRate() {
        return rate;
    }

    public void setRate(HeatInitDietResDto rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        // The nested lists and the rate object print through their own toString, so their detail
        // depends on those classes.
        return "HeatDietDetailResData{" +
                "menuName='" + menuName + '\'' +
                ", content='" + content + '\'' +
                ", adviceHeat=" + adviceHeat +
                ", intakeHeat=" + intakeHeat +
                ", type=" + type +
                ", foods=" + foods +
                ", imgDatas=" + imgDatas +
                ", rate=" + rate +
                '}';
    }
}

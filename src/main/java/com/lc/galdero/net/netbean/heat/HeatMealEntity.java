/*
 * Describes one meal: its id, a suggested heat as a Double, an intake heat as a String, the food
 * and picture lists, a line of text, a set number and a checked flag. It implements Serializable,
 * which lets it be stored inside the Serializable HeatDietEntity. It has accessors only, and
 * toString prints every field.
 */
package com.lc.galdero.net.netbean.heat;

import com.lc.galdero.net.netbean.file.UploadImageResData;

import java.io.Serializable;
import java.util.List;

/**
 * 共同点：就是每一餐，什么内容，什么附加内容，图片这些
 */
public class HeatMealEntity implements Serializable {

    /**
     * Fixed version id for Java serialization, used when a meal is written as part of a serialized
     * day.
     */
    private static final long serialVersionUID = 1L;

    private String dietId; //这一餐的ID

    //参考热量
    private Double adviceHeat;

    //摄入热量
    private String intakeHeat;

    //每一餐里面有多个食物
    private List<HeatFoodEntity> foods;

    /**
     * 这一餐后面的那行内容
     */
    private String content;

    //图片
    private List<UploadImageResData> pictures;

    //第几套餐
    private int which;

    /**
     * The accessors are named getChecked and setChecked, so JavaBeans-style tools see a property
     * called checked while the field itself is isChecked. The value can be null, and unboxing a
     * null to boolean throws NullPointerException.
     */
    private Boolean isChecked;

    public String getDietId() {
        return dietId;
    }

    public void setDietId(String dietId) {
        this.dietId = dietId;
    }

    public Double getAdviceHeat() {
        return adviceHeat;
    }

    public void setAdviceHeat(Double adviceHeat) {
        this.adviceHeat = adviceHeat;
    }

    /**
     * Intake heat is text while adviceHeat is a Double, so comparing the two means parsing this
     * string first.
     */
    public String getIntakeHeat() {
        return intakeHeat;
    }

    public void setIntakeHeat(String intakeHeat) {
        this.intakeHeat = intakeHeat;
    }

    public List<HeatFoodEntity> getFoods() {
        return foods;
    }

    public void setFoods(List<HeatFoodEntity> foods) {
        this.foods = foods;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<UploadImageResData> getPictures() {
        return pictures;
    }

    public void setPictures(List<UploadImageResData> pictures) {
        this.pictures = pictures;
    }

    /**
     * which is a primitive int, so an unset value reads as 0 rather than null, unlike the boxed
     * numeric fields of this class.
     */
    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "HeatMealEntity{" +
                "dietId='" + dietId + '\'' +
                ", adviceHeat=" + adviceHeat +
                ", intakeHeat='" + intakeHeat + '\'' +
                ", foods=" + foods +
                ", content='" + content + '\'' +
                ", pictures=" + pictures +
                ", which=" + which +
                ", isChecked=" + isChecked +
                '}';
    }
}

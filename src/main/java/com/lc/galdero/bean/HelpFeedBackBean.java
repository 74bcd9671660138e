/*
 * Holds one help-and-feedback entry as mutable fields with plain getters and setters, plus two
 * selection fields. No method checks or converts a value, so flags and statuses stay whatever int
 * the caller sets.
 */
package com.lc.galdero.bean;

public class HelpFeedBackBean {
    private int id;
    private String link;//链接
    private String problem;//问题
    private long addTime;//添加时间
    private int flagDel;//是否删除
    private int sortType;
    private String typeName;
    private int solveStatus;
    /**
     * Unlike the private fields above, selectStatus and isSelect have no access modifier, so other
     * classes in this package can read and write them directly as well as through the accessors.
     */
    int selectStatus;//状态
    boolean isSelect;


    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The parameter select differs from the field name isSelect, which is why no this. qualifier
     * is needed.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getFlagDel() {
        return flagDel;
    }

    public void setFlagDel(int flagDel) {
        this.flagDel = flagDel;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSolveStatus() {
        return solveStatus;
    }

    public void setSolveStatus(int solveStatus) {
        this.solveStatus = solveStatus;
    }
}

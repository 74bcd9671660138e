/*
 * Carries the position of a help question with its select and solve states and whether a dialog
 * should show. The fields are package-private and default to 0 or false.
 */
package com.lc.galdero.eventbus;

/**
 * Posted when a help question at position is opened or answered (solved or not).
 */
public class MessageSelectHelpFeedBack {
    int position;
    /**
     * selectStatus is an int while select is a boolean. Both are kept, and nothing here keeps them
     * consistent.
     */
    int selectStatus;
    boolean showDialog;
    boolean select;
    /**
     * A plain int with no range check, so its codes are agreed between sender and receiver.
     */
    int solveStatus;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSolveStatus() {
        return solveStatus;
    }

    public void setSolveStatus(int solveStatus) {
        this.solveStatus = solveStatus;
    }
}

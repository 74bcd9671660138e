/*
 * Response wrapper for a list of tasks: a status string and a list of DataBean items, each pairing
 * a done flag with a task name. The list reference is stored and returned as is.
 */
package com.lc.galdero.bean;

import java.util.List;

/**
 * The camp tasks of today; status is the String "SUCCESS" on success.
 */
public class TaskListBean {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * flag is true when the task is done.
     */
    public static class DataBean {
        private boolean flag;
        private String taskName;

        /**
         * The no-argument constructor leaves flag false and taskName null.
         */
        public DataBean() {
        }

        /**
         * Builds an item in one step, for example when filling a list by hand.
         */
        public DataBean(boolean flag, String taskName) {
            this.flag = flag;
            this.taskName = taskName;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
    }
}

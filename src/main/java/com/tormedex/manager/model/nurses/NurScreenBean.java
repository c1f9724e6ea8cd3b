/*
 * Holds one filter group for a screen: a title and two option labels, each with its own selected
 * flag. It is a plain class, neither Serializable nor a BaseModel.
 */
package com.tormedex.manager.model.nurses;

public class NurScreenBean {
    
    private String title;                       //  标题
    private String labelOne;                    //  第一个的提示语
    private String labelTwo;                    //  第二个的提示语
    private boolean labelOneB;                  //  第一个是否被选中
    private boolean labelTwoB;                  //  第二个是否被选中

    /**
     * Sets only the texts; both flags start false, Java's default for boolean fields.
     */
    public NurScreenBean(String title, String labelOne, String labelTwo) {
        this.title = title;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    public String getLabelOne() {
        if (labelOne == null){
            return "";
        }
        return labelOne;
    }

    public String getLabelTwo() {
        if (labelTwo == null){
            return "";
        }
        return labelTwo;
    }

    public String getTitle() {
        if (title == null){
            return "";
        }
        return title;
    }

    public boolean isLabelOneB() {
        return labelOneB;
    }

    public boolean isLabelTwoB() {
        return labelTwoB;
    }

    public void setLabelOne(String labelOne) {
        this.labelOne = labelOne;
    }

    /**
     * The two flags are independent: nothing here clears one when the other is set, so both or
     * neither can be selected.
     */
    public void setLabelOneB(boolean labelOneB) {
        this.labelOneB = labelOneB;
    }

    public void setLabelTwo(String labelTwo) {
        this.labelTwo = labelTwo;
    }

    public void setLabelTwoB(boolean labelTwoB) {
        this.labelTwoB = labelTwoB;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds two list flags for subclasses: isCheck for whether a row is selected, and isClick for
 * whether its latest change came from a tap. Both start false.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 服务包与服务项的共同父类：列表中的勾选状态
 */
public class ServiceSuperClass implements Serializable {

    private boolean isCheck = false;//是否选中
    private boolean isClick = false;//最近一次选中状态的变化是否由用户点击引起

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}

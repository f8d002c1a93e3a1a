/*
 * Carries one row of a group member list: the account, the shown name, the role text and the
 * pinyin initial. All four are plain strings that stay null until set, and the class does no
 * sorting or lookup itself.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 群成员列表的一行：云信账号、显示的名字、身份（"管理员" 或空）与拼音首字母
 */
public class TeamMemberBean {
    private String account;// 云信账号
    private String realName;// 显示的名字
    /**
     * Compare with equals, not ==, because the value is a string; before it is set it reads null
     * rather than empty.
     */
    private String type;// 身份
    private String sortLetters;// 拼音首字母

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

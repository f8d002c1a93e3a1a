/*
 * Describes one service package as three nested levels of plain data. The outer level holds
 * package names, flags, month and year sign conditions and validity strings. It contains a list of
 * service bags with prices and a required flag, and each bag contains a list of service items with
 * their own prices, sequence and ids. Every field is a bare value behind a getter and setter, with
 * no validation or derived values beyond Java defaults, so any rules about these values live with
 * the callers.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.List;

public class ListSignServicePriceItems {

    private String CREATE_USER_ID;
    /**
     * Both flags default to false, so a bean whose flags were never set reads as not deleted and
     * also not enabled.
     */
    private boolean DELETE_FLAG;
    private String DESCRIPTION;
    private boolean ENABLE_FLAG;
    private String HISTORY_PACKAGE_ID;
    private String INSTITUTION_ID;
    private String ITEM_LEVEL;
    private String LIMITED_CODE;
    private String NAME;
    private String PROTOCAL_ID;
    private String SERVICE_PACKAGE_ID;
    private String SIGN_FORM;
    /**
     * The month bounds are kept as text and nothing here parses or compares them. A caller
     * converting "12" with Integer.parseInt gets 12, while null or non-numeric text throws
     * NumberFormatException.
     */
    private String SIGN_MAX_MONTHS;
    private String SIGN_MIN_MONTHS;
    private String SIGN_MONTH_CONDITION;
    private String SIGN_YEAR_AHEAD;
    private String SIGN_YEAR_CONDITION;
    /**
     * The validity bounds are unparsed strings, and nothing checks that VALIDITY_FROM comes before
     * VALIDITY_TO.
     */
    private String VALIDITY_FROM;
    private String VALIDITY_TO;
    private String VERSION_NO;
    /**
     * Null until it is set, with no empty default, so callers iterating over the bags must check
     * for null first.
     */
    private List<HSEServicebagshistoryListBean> HSEServicebagshistoryList;

    public String getCREATE_USER_ID() {
        return CREATE_USER_ID;
    }

    public void setCREATE_USER_ID(String CREATE_USER_ID) {
        this.CREATE_USER_ID = CREATE_USER_ID;
    }

    public boolean isDELETE_FLAG() {
        return DELETE_FLAG;
    }

    public void setDELETE_FLAG(boolean DELETE_FLAG) {
        this.DELETE_FLAG = DELETE_FLAG;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public boolean isENABLE_FLAG() {
        return ENABLE_FLAG;
    }

    public void setENABLE_FLAG(boolean ENABLE_FLAG) {
        this.ENABLE_FLAG = ENABLE_FLAG;
    }

    public String getHISTORY_PACKAGE_ID() {
        return HISTORY_PACKAGE_ID;
    }

    public void setHISTORY_PACKAGE_ID(String HISTORY_PACKAGE_ID) {
        this.HISTORY_PACKAGE_ID = HISTORY_PACKAGE_ID;
    }

    public String getINSTITUTION_ID() {
        return INSTITUTION_ID;
    }

    public void setINSTITUTION_ID(String INSTITUTION_ID) {
        this.INSTITUTION_ID = INSTITUTION_ID;
    }

    public String getITEM_LEVEL() {
        return ITEM_LEVEL;
    }

    public void setITEM_LEVEL(String ITEM_LEVEL) {
        this.ITEM_LEVEL = ITEM_LEVEL;
    }

    public String getLIMITED_CODE() {
        return LIMITED_CODE;
    }

    public void setLIMITED_CODE(String LIMITED_CODE) {
        this.LIMITED_CODE = LIMITED_CODE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPROTOCAL_ID() {
        return PROTOCAL_ID;
    }

    public void setPROTOCAL_ID(String PROTOCAL_ID) {
        this.PROTOCAL_ID = PROTOCAL_ID;
    }

    public String getSERVICE_PACKAGE_ID() {
        return SERVICE_PACKAGE_ID;
    }

    public void setSERVICE_PACKAGE_ID(String SERVICE_PACKAGE_ID) {
        this.SERVICE_PACKAGE_ID = SERVICE_PACKAGE_ID;
    }

    public String getSIGN_FORM() {
        return SIGN_FORM;
    }

    public void setSIGN_FORM(String SIGN_FORM) {
        this.SIGN_FORM = SIGN_FORM;
    }

    public String getSIGN_MAX_MONTHS() {
        return SIGN_MAX_MONTHS;
    }

    public void setSIGN_MAX_MONTHS(String SIGN_MAX_MONTHS) {
        this.SIGN_MAX_MONTHS = SIGN_MAX_MONTHS;
    }

    public String getSIGN_MIN_MONTHS() {
        return SIGN_MIN_MONTHS;
    }

    public void setSIGN_MIN_MONTHS(String SIGN_MIN_MONTHS) {
        this.SIGN_MIN_MONTHS = SIGN_MIN_MONTHS;
    }

    public String getSIGN_MONTH_CONDITION() {
        return SIGN_MONTH_CONDITION;
    }

    public void setSIGN_MONTH_CONDITION(String SIGN_MONTH_CONDITION) {
        this.SIGN_MONTH_CONDITION = SIGN_MONTH_CONDITION;
    }

    public String getSIGN_YEAR_AHEAD() {
        return SIGN_YEAR_AHEAD;
    }

    public void setSIGN_YEAR_AHEAD(String SIGN_YEAR_AHEAD) {
        this.SIGN_YEAR_AHEAD = SIGN_YEAR_AHEAD;
    }

    public String getSIGN_YEAR_CONDITION() {
        return SIGN_YEAR_CONDITION;
    }

    public void setSIGN_YEAR_CONDITION(String SIGN_YEAR_CONDITION) {
        this.SIGN_YEAR_CONDITION = SIGN_YEAR_CONDITION;
    }

    public String getVALIDITY_FROM() {
        return VALIDITY_FROM;
    }

    public void setVALIDITY_FROM(String VALIDITY_FROM) {
        this.VALIDITY_FROM = VALIDITY_FROM;
    }

    public String getVALIDITY_TO() {
        return VALIDITY_TO;
    }

    public void setVALIDITY_TO(String VALIDITY_TO) {
        this.VALIDITY_TO = VALIDITY_TO;
    }

    public String getVERSION_NO() {
        return VERSION_NO;
    }

    public void setVERSION_NO(String VERSION_NO) {
        this.VERSION_NO = VERSION_NO;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean.
     */
    public List<HSEServicebagshistoryListBean> getHSEServicebagshistoryList() {
        return HSEServicebagshistoryList;
    }

    public void setHSEServicebagshistoryList(List<HSEServicebagshistoryListBean> HSEServicebagshistoryList) {
        this.HSEServicebagshistoryList = HSEServicebagshistoryList;
    }

    /**
     * Because this is a non-static inner class, creating one in Java code takes an outer instance,
     * as in outer.new HSEServicebagshistoryListBean(), and each bag keeps a reference to that
     * outer object.
     */
    public class HSEServicebagshistoryListBean {

        private String BREIF;
        private String CREATE_USER_ID;
        /**
         * Prices are ints at this level but doubles at the item level, so summing item prices into
         * a bag price needs an explicit cast, which truncates, for example 12.5 becomes 12.
         */
        private int CURRENT_PRICE;
        private boolean DELETE_FLAG;
        private boolean ENABLE_FLAG;
        private String HISTORY_BAG_ID;
        private String INSTITUTION_ID;
        private String NAME;
        private int PRICE;
        private String PRICE_CODE;
        private String PRICE_LEVEL;
        /**
         * Defaults to false when never set, so a bag is treated as not required unless the value
         * is filled in.
         */
        private boolean REQUIRED;
        private String SERVICE_BAG_ID;
        private String VALIDITY_FROM;
        private String VALIDITY_TO;
        private String VERSION_NO;
        /**
         * Null until it is set, like the package-level bag list.
         */
        private List<HSEServiceItemHistoryListBean> HSEServiceItemHistoryList;

        public String getBREIF() {
            return BREIF;
        }

        public void setBREIF(String BREIF) {
            this.BREIF = BREIF;
        }

        public String getCREATE_USER_ID() {
            return CREATE_USER_ID;
        }

        public void setCREATE_USER_ID(String CREATE_USER_ID) {
            this.CREATE_USER_ID = CREATE_USER_ID;
        }

        public int getCURRENT_PRICE() {
            return CURRENT_PRICE;
        }

        public void setCURRENT_PRICE(int CURRENT_PRICE) {
            this.CURRENT_PRICE = CURRENT_PRICE;
        }

        public boolean isDELETE_FLAG() {
            return DELETE_FLAG;
        }

        public void setDELETE_FLAG(boolean DELETE_FLAG) {
            this.DELETE_FLAG = DELETE_FLAG;
        }

        public boolean isENABLE_FLAG() {
            return ENABLE_FLAG;
        }

        public void setENABLE_FLAG(boolean ENABLE_FLAG) {
            this.ENABLE_FLAG = ENABLE_FLAG;
        }

        public String getHISTORY_BAG_ID() {
            return HISTORY_BAG_ID;
        }

        public void setHISTORY_BAG_ID(String HISTORY_BAG_ID) {
            this.HISTORY_BAG_ID = HISTORY_BAG_ID;
        }

        public String getINSTITUTION_ID() {
            return INSTITUTION_ID;
        }

        public void setINSTITUTION_ID(String INSTITUTION_ID) {
            this.INSTITUTION_ID = INSTITUTION_ID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public int getPRICE() {
            return PRICE;
        }

        public void setPRICE(int PRICE) {
            this.PRICE = PRICE;
        }

        public String getPRICE_CODE() {
            return PRICE_CODE;
        }

        public void setPRICE_CODE(String PRICE_CODE) {
            this.PRICE_CODE = PRICE_CODE;
        }

        public String getPRICE_LEVEL() {
            return PRICE_LEVEL;
        }

        public void setPRICE_LEVEL(String PRICE_LEVEL) {
            this.PRICE_LEVEL = PRICE_LEVEL;
        }

        public boolean isREQUIRED() {
            return REQUIRED;
        }

        public void setREQUIRED(boolean REQUIRED) {
            this.REQUIRED = REQUIRED;
        }

        public String getSERVICE_BAG_ID() {
            return SERVICE_BAG_ID;
        }

        public void setSERVICE_BAG_ID(String SERVICE_BAG_ID) {
            this.SERVICE_BAG_ID = SERVICE_BAG_ID;
        }

        public String getVALIDITY_FROM() {
            return VALIDITY_FROM;
        }

        public void setVALIDITY_FROM(String VALIDITY_FROM) {
            this.VALIDITY_FROM = VALIDITY_FROM;
        }

        public String getVALIDITY_TO() {
            return VALIDITY_TO;
        }

        public void setVALIDITY_TO(String VALIDITY_TO) {
            this.VALIDITY_TO = VALIDITY_TO;
        }

        public String getVERSION_NO() {
            return VERSION_NO;
        }

        public void setVERSION_NO(String VERSION_NO) {
            this.VERSION_NO = VERSION_NO;
        }

        /**
         * Returns the stored item list itself, so changes made through it land in this bag.
         */
        public List<HSEServiceItemHistoryListBean> getHSEServiceItemHistoryList() {
            return HSEServiceItemHistoryList;
        }

        public void setHSEServiceItemHistoryList(List<HSEServiceItemHistoryListBean> HSEServiceItemHistoryList) {
            this.HSEServiceItemHistoryList = HSEServiceItemHistoryList;
        }

        /**
         * Nested inside the inner bag class and non-static as well, so creating one in Java code
         * takes a bag instance, which itself takes an outer instance: outer.new
         * HSEServicebagshistoryListBean() and then bag.new HSEServiceItemHistoryListBean().
         */
        public  class HSEServiceItemHistoryListBean {

            private String BRIEF;
            /**
             * Held as binary doubles, so sums can be inexact, for example 0.1 + 0.2 gives
             * 0.30000000000000004, and values shown to users should be rounded or formatted.
             */
            private double CURRENT_PRICE;
            private boolean DELETE_FALG;
            private boolean ENABLE_FLAG;
            /**
             * Repeats the bag-level id fields, but nothing here ties them to the values of the
             * enclosing bag instance.
             */
            private String HISTORY_BAG_ID;
            private String HISTORY_ITEM_ID;
            private String NAME;
            private double PRICE;
            private String PRICE_CODE;
            private boolean REQUIRED;
            /**
             * A string, so sorting items by SEQ as text puts "10" before "9" unless the values are
             * parsed to numbers first.
             */
            private String SEQ;
            private String SERVICE_ITEM_ID;
            /**
             * Both validity bounds are unparsed strings, as at the package and bag levels.
             */
            private String VALIDITYTO;
            private String VALIDITY_FROM;
            private String VERSION_NO;
            private String SERVICE_BAG_ID;
            /**
             * The only field not written in capitals. Its accessor pair isServiceType and
             * setServiceType follows JavaBean boolean naming, so bean introspection sees a
             * property called serviceType, while field-based reflection sees isServiceType.
             */
            private boolean isServiceType;

            public String getBRIEF() {
                return BRIEF;
            }

            public void setBRIEF(String BRIEF) {
                this.BRIEF = BRIEF;
            }

            public double getCURRENT_PRICE() {
                return CURRENT_PRICE;
            }

            public void setCURRENT_PRICE(double CURRENT_PRICE) {
                this.CURRENT_PRICE = CURRENT_PRICE;
            }

            public boolean isDELETE_FALG() {
                return DELETE_FALG;
            }

            public void setDELETE_FALG(boolean DELETE_FALG) {
                this.DELETE_FALG = DELETE_FALG;
            }

            public boolean isENABLE_FLAG() {
                return ENABLE_FLAG;
            }

            public void setENABLE_FLAG(boolean ENABLE_FLAG) {
                this.ENABLE_FLAG = ENABLE_FLAG;
            }

            public String getHISTORY_BAG_ID() {
                return HISTORY_BAG_ID;
            }

            public void setHISTORY_BAG_ID(String HISTORY_BAG_ID) {
                this.HISTORY_BAG_ID = HISTORY_BAG_ID;
            }

            public String getHISTORY_ITEM_ID() {
                return HISTORY_ITEM_ID;
            }

            public void setHISTORY_ITEM_ID(String HISTORY_ITEM_ID) {
                this.HISTORY_ITEM_ID = HISTORY_ITEM_ID;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public double getPRICE() {
                return PRICE;
            }

            public void setPRICE(double PRICE) {
                this.PRICE = PRICE;
            }

            public String getPRICE_CODE() {
                return PRICE_CODE;
            }

            public void setPRICE_CODE(String PRICE_CODE) {
                this.PRICE_CODE = PRICE_CODE;
            }

            public boolean isREQUIRED() {
                return REQUIRED;
            }

            public void setREQUIRED(boolean REQUIRED) {
                this.REQUIRED = REQUIRED;
            }

            public String getSEQ() {
                return SEQ;
            }

            public void setSEQ(String SEQ) {
                this.SEQ = SEQ;
            }

            public String getSERVICE_ITEM_ID() {
                return SERVICE_ITEM_ID;
            }

            public void setSERVICE_ITEM_ID(String SERVICE_ITEM_ID) {
                this.SERVICE_ITEM_ID = SERVICE_ITEM_ID;
            }

            public String getVALIDITYTO() {
                return VALIDITYTO;
            }

            public void setVALIDITYTO(String VALIDITYTO) {
                this.VALIDITYTO = VALIDITYTO;
            }

            public String getVALIDITY_FROM() {
                return VALIDITY_FROM;
            }

            public void setVALIDITY_FROM(String VALIDITY_FROM) {
                this.VALIDITY_FROM = VALIDITY_FROM;
            }

            public String getVERSION_NO() {
                return VERSION_NO;
            }

            public void setVERSION_NO(String VERSION_NO) {
                this.VERSION_NO = VERSION_NO;
            }

            public boolean isServiceType() {
                return isServiceType;
            }

            /**
             * Writes the field directly, and only isServiceType reads it.
             */
            public void setServiceType(boolean serviceType) {
                isServiceType = serviceType;
            }

            public String getSERVICE_BAG_ID() {
                return SERVICE_BAG_ID;
            }

            public void setSERVICE_BAG_ID(String SERVICE_BAG_ID) {
                this.SERVICE_BAG_ID = SERVICE_BAG_ID;
            }
        }
    }
}

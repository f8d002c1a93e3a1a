/*
 * Describes one schedule plan with fees, counts, department and doctor, and a list of time slots
 * held as PeriodVOListBean. getPlanDate converts the stored yyyy-MM-dd date to yyyy年MM月dd日 and
 * keeps the result. That is the form PeriodVOListBean.isCanOrder parses, so getPlanDate()'s result
 * fits its date argument. When isCanOrder is given null, it uses the shared OrderUserInfo order
 * date instead, which ties slot checks to whatever that record currently holds.
 */
package com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProficientOrNormalTimePeriod {

    /**
     * amPmFlag and varyStatus are plain ints; their values are not checked anywhere in this class.
     */
    private int amPmFlag;
    private String clinicDeptId;
    private String clinicDeptName;
    private String clinicLabel;
    private boolean periodFlag;
    /**
     * Fees are doubles here, unlike the int fees of ProficientOrNormalList.
     */
    private double registerFee;
    private double clinicFee;
    private int numCount;
    private String deptId;
    private String deptName;
    private String doctId;
    private String doctName;
    /**
     * Returned exactly as set, so it is null until setPeriodVOList is called.
     */
    private List<PeriodVOListBean> periodVOList;
    private String planId;
    private String planDate;
    private String regTypeName;
    private int varyStatus;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Parses with the dash pattern, reformats and overwrites the field, so repeated calls keep
     * returning the converted text. A value already in the Chinese form, or otherwise unparseable,
     * fails the parse and is returned as stored. A null planDate throws NullPointerException
     * inside the parse; that exception is caught, and null is returned.
     */
    public String getPlanDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            planDate = sdf.format(formatter.parse(planDate));
        } catch (ParseException | NullPointerException e) {
        }
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getRegTypeName() {
        return regTypeName;
    }

    public void setRegTypeName(String regTypeName) {
        this.regTypeName = regTypeName;
    }

    public int getAmPmFlag() {
        return amPmFlag;
    }

    public void setAmPmFlag(int amPmFlag) {
        this.amPmFlag = amPmFlag;
    }

    public String getClinicDeptId() {
        return clinicDeptId;
    }

    public void setClinicDeptId(String clinicDeptId) {
        this.clinicDeptId = clinicDeptId;
    }

    public String getClinicDeptName() {
        return clinicDeptName;
    }

    public void setClinicDeptName(String clinicDeptName) {
        this.clinicDeptName = clinicDeptName;
    }

    public String getClinicLabel() {
        return clinicLabel;
    }

    public void setClinicLabel(String clinicLabel) {
        this.clinicLabel = clinicLabel;
    }

    public int getVaryStatus() {
        return varyStatus;
    }

    public void setVaryStatus(int varyStatus) {
        this.varyStatus = varyStatus;
    }

    public boolean isPeriodFlag() {
        return periodFlag;
    }

    public void setPeriodFlag(boolean periodFlag) {
        this.periodFlag = periodFlag;
    }

    public List<PeriodVOListBean> getPeriodVOList() {
        return periodVOList;
    }

    public void setPeriodVOList(List<PeriodVOListBean> periodVOList) {
        this.periodVOList = periodVOList;
    }

    public double getRegisterFee() {
        return registerFee;
    }

    public void setRegisterFee(double registerFee) {
        this.registerFee = registerFee;
    }

    public double getClinicFee() {
        return clinicFee;
    }

    public void setClinicFee(double clinicFee) {
        this.clinicFee = clinicFee;
    }

    public int getNumCount() {
        return numCount;
    }

    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctId() {
        return doctId;
    }

    public void setDoctId(String doctId) {
        this.doctId = doctId;
    }

    public String getDoctName() {
        return doctName;
    }

    public void setDoctName(String doctName) {
        this.doctName = doctName;
    }

    /**
     * A single time slot within the plan. Being static, it cannot see the outer planDate, so
     * isCanOrder takes the date as an argument.
     */
    public static class PeriodVOListBean {

        private String appointNum;
        private double clinicFee;
        private int numCount;
        private long periodId;
        private String periodTime;
        private double registerFee;

        public String getAppointNum() {
            return appointNum;
        }

        public void setAppointNum(String appointNum) {
            this.appointNum = appointNum;
        }

        public long getPeriodId() {
            return periodId;
        }

        public void setPeriodId(long periodId) {
            this.periodId = periodId;
        }

        public String getPeriodTime() {
            return periodTime;
        }

        public void setPeriodTime(String periodTime) {
            this.periodTime = periodTime;
        }

        public double getRegisterFee() {
            return registerFee;
        }

        public void setRegisterFee(double registerFee) {
            this.registerFee = registerFee;
        }

        public double getClinicFee() {
            return clinicFee;
        }

        public void setClinicFee(double clinicFee) {
            this.clinicFee = clinicFee;
        }

        public int getNumCount() {
            return numCount;
        }

        public void setNumCount(int numCount) {
            this.numCount = numCount;
        }

        /**
         * 判断时间能否预约
         */
        public boolean isCanOrder(String planDate) {

            boolean result = true;
            try {
                // A null date is replaced by the shared OrderUserInfo date, which getOrderDate
                // returns in yyyy年MM月dd日 form. If that date is empty, the later parse fails and
                // the result is false.
                if (null == planDate) {
                    planDate = OrderUserInfo.getInstance().getOrderDate();
                }
                // An appointNum of exactly "0" marks the slot unavailable without looking at the
                // time. A null appointNum goes on to the time check.
                if(null!=appointNum && appointNum.equals("0")){
                    result = false;
                }else{
                    // Takes the start of a range: 08:00-08:30 gives 08:00. A null periodTime
                    // throws here, and the catch turns that into false.
                    String dateString= planDate+" "+periodTime.split("-")[0];
                    // The half-day labels carry no clock time, so a fixed time is used instead:
                    // 11:30 for 上午 and 17:00 for 下午.
                    if(periodTime.equals("上午")){
                        dateString= planDate+" "+"11:30";
                    }else if(periodTime.equals("下午")){
                        dateString= planDate+" "+"17:00";
                    }
                    // The pattern needs planDate in yyyy年MM月dd日 form, so a yyyy-MM-dd date fails
                    // to parse and ends in false.
                    DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    java.util.Date date = df.parse(dateString);
                    java.util.Date curDate = new java.util.Date(System.currentTimeMillis());
                    // The slot must start more than one hour (3,600,000 ms) from now. A start 90
                    // minutes ahead gives 5,400,000 ms and returns true. Exactly 60 minutes ahead
                    // gives 3,600,000 ms, which is not greater, so the result is false. A start
                    // already past gives a negative difference and false.
                    if (date.getTime() - curDate.getTime() > 1000 * 60 * 60) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } catch (Exception e) {
                // Any failure, such as text that does not match yyyy年MM月dd日 HH:mm, prints the
                // stack trace and reports the slot as not bookable.
                e.printStackTrace();
                result = false;
            } finally {
                // Returning from finally means the method hands back a boolean rather than letting
                // anything thrown in the try leave it.
                return result;
            }
        }
    }
}

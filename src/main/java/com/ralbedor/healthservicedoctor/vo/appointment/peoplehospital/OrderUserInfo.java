/*
 * Keeps one shared, lazily created booking record that other classes reach through getInstance().
 * Most getters turn a null field into an empty string and store that empty string back, so after
 * one read the field is no longer null. getClinicFee, getDepartmentId, getOrderDetial and
 * getTicketDetial instead return the field untouched. The order date is the one value kept in two
 * textual forms: getOrderDate rewrites the field to yyyy年MM月dd日 and getOrderDateParams rewrites it
 * to yyyy-MM-dd. Each returns its own form whenever the stored text can be parsed, whichever of
 * the two ran before.
 */
package com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 患者预约信息单例,用于填写患者信息,存储预约成功信息
 */

public class OrderUserInfo {
    /**
     * Public and mutable, so any code can replace or clear the shared record directly; getInstance
     * creates a new one only when it finds null here.
     */
    public static OrderUserInfo instance = null;
    // 预约挂号信息
    // 医生名称
    private String doctorName = "";
    // 科室名称
    private String deptName = "";
    // 预约挂号日期
    private String orderDate = "";
    // 预约挂号时间
    private String orderTime = "";
    // 挂号费用
    private String orderPrice = "";
    // 诊疗费用
    private String clinicFee = "";
    // 就诊卡号
    private String treatmentCard = "";
    // 排班计划Id
    private String orderPlanId = "";
    // 时段ID
    private String orderPeriodId = "";
    // 上午或下午
    private String orderAMOrPM = "";
    // 挂号星期
    private String orderWeek = "";
    // 手机号码
    private String orderMobile = "";
    private String hospitalId = "";
    private String hospitalName = "";
    private String departmentId = "";
    private String doctorId = "";
    private String regTypeStr = "";
    private String regType = "";
    private String userId = "";
    private String identity = "";
    private String name = "";
    private String OrderDetial = "";
    /**
     * Unlike the string fields above it, this one has no initializer, so it starts null and
     * getTicketDetial can return null.
     */
    private String TicketDetial;

    // 是否是非本人挂号;
    private boolean byProxy;
    private String proxyId;
    private String appointmentNumber;

    /**
     * Creates the record on the first call and returns that same object afterwards, until instance
     * is set back to null. A fresh record has every string field empty except proxyId,
     * appointmentNumber and TicketDetial, which start null.
     */
    public static OrderUserInfo getInstance() {
        if (instance == null) {
            instance = new OrderUserInfo();
        }
        return instance;
    }

    public String getDoctorName() {
        if (doctorName == null) {
            doctorName = "";
        }
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDeptName() {
        if (deptName == null) {
            deptName = "";
        }
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Parses the stored text with the dash pattern and keeps the reformatted result in the field,
     * so a second call fails the parse and returns the value as stored. An empty or already
     * converted value cannot be parsed and comes back unchanged. PeriodVOListBean.isCanOrder falls
     * back on this getter and parses its result with a yyyy年MM月dd日 HH:mm pattern, so it depends on
     * this form.
     */
    public String getOrderDate() {
        if (orderDate == null) {
            orderDate = "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            orderDate = sdf.format(formatter.parse(orderDate));
        } catch (ParseException e) {
        }
        return orderDate;
    }

    /**
     * Does the reverse of getOrderDate: it turns yyyy年MM月dd日 into yyyy-MM-dd and stores that. A
     * later getOrderDate converts it back again. A value already in dash form fails this parse and
     * is returned as stored.
     */
    public String getOrderDateParams() {
        if (orderDate == null) {
            orderDate = "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            orderDate = formatter.format(sdf.parse(orderDate));
        } catch (ParseException e) {
        }
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTime() {
        if (orderTime == null) {
            orderTime = "";
        }
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderPrice() {
        if (orderPrice == null) {
            orderPrice = "";
        }
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Unlike most getters here, returns null when null was set.
     */
    public String getClinicFee() {
        return clinicFee;
    }

    public void setClinicFee(String clinicFee) {
        this.clinicFee = clinicFee;
    }

    public String getTreatmentCard() {
        if (treatmentCard == null) {
            treatmentCard = "";
        }
        return treatmentCard;
    }

    public void setTreatmentCard(String treatmentCard) {
        this.treatmentCard = treatmentCard;
    }

    public String getOrderPlanId() {
        if (orderPlanId == null) {
            orderPlanId = "";
        }
        return orderPlanId;
    }

    public void setOrderPlanId(String orderPlanId) {
        this.orderPlanId = orderPlanId;
    }

    public String getOrderPeriodId() {
        if (orderPeriodId == null) {
            orderPeriodId = "";
        }
        return orderPeriodId;
    }

    public void setOrderPeriodId(String orderPeriodId) {
        this.orderPeriodId = orderPeriodId;
    }

    public String getOrderAMOrPM() {
        if (orderAMOrPM == null) {
            orderAMOrPM = "";
        }
        return orderAMOrPM;
    }

    /**
     * Only the exact text 上午 maps to MORNING. Every other value yields AFTERNOON, including the
     * empty string that a null becomes.
     */
    public String getOrderAMOrPMEnglish() {
        if (orderAMOrPM == null) {
            orderAMOrPM = "";
        }
        String result;
        if (orderAMOrPM.equals("上午")) {
            result = "MORNING";
        } else {
            result = "AFTERNOON";
        }
        return result;
    }

    public void setOrderAMOrPM(String orderAMOrPM) {
        this.orderAMOrPM = orderAMOrPM;
    }

    public String getOrderWeek() {
        if (orderWeek == null) {
            orderWeek = "";
        }
        return orderWeek;
    }

    public void setOrderWeek(String orderWeek) {
        this.orderWeek = orderWeek;
    }

    public String getOrderMobile() {
        if (orderMobile == null) {
            orderMobile = "";
        }
        return orderMobile;
    }

    public void setOrderMobile(String orderMobile) {
        this.orderMobile = orderMobile;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Writes the same field as setDepartmentId, so the later of the two calls wins. getKSDM and
     * getDepartmentId both read that one field; the first turns null into an empty string and the
     * second does not.
     */
    public void setKSDM(String KSDM) {
        this.departmentId = KSDM;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setRegTypeStr(String regTypeStr) {
        this.regTypeStr = regTypeStr;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalId() {
        if (hospitalId == null) {
          hospitalId = "";
        }
        return hospitalId;
    }

    public String getHospitalName() {
        if (hospitalName == null) {
          hospitalName = "";
        }
        return hospitalName;
    }

    public String getKSDM() {
        if (departmentId == null) {
           departmentId = "";
        }
        return departmentId;
    }

    public String getDoctorId() {
        if (doctorId == null) {
            doctorId = "";
        }
        return doctorId;
    }

    public String getRegTypeStr() {
        if (regTypeStr == null) {
           regTypeStr = "";
        }
        return regTypeStr;
    }

    public String getRegType() {
        if (regType == null) {
            regType = "";
        }
        return regType;
    }

    public String getUserId() {
        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    public String getIdentity() {
        if (identity == null) {
            identity = "";
        }
        return identity;
    }

    /**
     * A primitive, so a fresh record reports false until setByProxy is called.
     */
    public boolean isByProxy() {
        return byProxy;
    }

    public void setByProxy(boolean byProxy) {
        this.byProxy = byProxy;
    }

    public String getProxyId() {
        if (proxyId == null) {
            proxyId = "";
        }
        return proxyId;
    }

    public void setProxyId(String proxyId) {
        this.proxyId = proxyId;
    }

    /**
     * appointmentNumber starts null. Like proxyId, it becomes an empty string on first read, so
     * callers never get null from these two getters.
     */
    public String getAppointmentNumber() {
        if(null==appointmentNumber){
            appointmentNumber ="";
        }
        return appointmentNumber;
    }

    public void setAppointmentNumber(String appointmentNumber) {
        this.appointmentNumber = appointmentNumber;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getOrderDetial() {
        return OrderDetial;
    }

    public void setOrderDetial(String orderDetial) {
        OrderDetial = orderDetial;
    }

    public String getTicketDetial() {
        return TicketDetial;
    }

    public void setTicketDetial(String ticketDetial) {
        TicketDetial = ticketDetial;
    }
}

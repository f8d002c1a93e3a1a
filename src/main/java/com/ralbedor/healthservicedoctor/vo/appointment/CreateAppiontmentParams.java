/*
 * Carries the full booking request as one mutable bean that is filled in stages and then sent, so
 * any field an earlier step has not set reads null. Because it is Serializable, a half-filled
 * object can be serialized as a single value. Several fields reuse names from DoctorSchedule,
 * TimePeriod and the FD_ group of UserInfo.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

import java.io.Serializable;

/**
 * 预约挂号参数：排班界面填医院、排班、科室、医生、号别、日期与挂号费，
 * 预约信息界面补上时段、就诊人、卡与家庭医生信息
 */
public class CreateAppiontmentParams implements Serializable {
    /**
     * Holds the hospital name; HospitalBean's class comment says that name doubles as the
     * HospitalCode.
     */
    private String HospitalCode;// 医院（名称）
    /**
     * ScheduleID, Source and GHF share their names with fields of DoctorSchedule.
     */
    private String ScheduleID;
    private String Source;
    private String DepartName;
    private String DoctorName;
    /**
     * Holds text such as 专家门诊, while ScheduleDoctor.Type holds the code 1 or 2, so a value carried
     * across has to be mapped from one form to the other.
     */
    private String RegisterType;// 专家门诊 / 普通门诊
    private String Date_Week_Noon;// "yyyy-MM-dd 周x 上午"
    /**
     * GHF and PayMoney are both amounts kept as strings. Nothing here parses them or keeps them
     * equal.
     */
    private String GHF;// 挂号费
    /**
     * SubPeriodID shares its name with TimePeriod.SubPeriodID, and the SubPeriod name below
     * corresponds to TimePeriod.PeriodName.
     */
    private String SubPeriodID;
    private String SubPeriod;// 时段名称
    private String ChargeType;// 医保 / 自费
    private String McardNO;// 就诊卡号
    private String Name;// 就诊人
    private String IdNO;
    private String PhoneNumber;
    private String PayMoney;// 应付金额
    /**
     * The field is spelled Adress, and its accessors keep that spelling, so anything that reads
     * the property by name must use Adress.
     */
    private String Adress;
    /**
     * The FD_ fields share their names with the FD_ fields of UserInfo, except FD_Name, which has
     * no counterpart there.
     */
    private String FD_Area;
    private String FD_CertifiedNo;
    private String FD_Community;
    private String FD_IdNum;
    private String FD_Name;
    private String FD_PhoneNo;
    private String FD_PracticeId;
    /**
     * Stays null until the client fills it after a successful booking, so it is empty while the
     * request is still being built.
     */
    private String AppointmentNumber;// 预约号，预约成功后客户端填入

    public String getHospitalCode() {
        return HospitalCode;
    }

    /**
     * Every setter here assigns through this. because its parameter shadows the field of the same
     * name.
     */
    public void setHospitalCode(String HospitalCode) {
        this.HospitalCode = HospitalCode;
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getDepartName() {
        return DepartName;
    }

    public void setDepartName(String DepartName) {
        this.DepartName = DepartName;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    public String getRegisterType() {
        return RegisterType;
    }

    public void setRegisterType(String RegisterType) {
        this.RegisterType = RegisterType;
    }

    public String getDate_Week_Noon() {
        return Date_Week_Noon;
    }

    public void setDate_Week_Noon(String Date_Week_Noon) {
        this.Date_Week_Noon = Date_Week_Noon;
    }

    public String getGHF() {
        return GHF;
    }

    public void setGHF(String GHF) {
        this.GHF = GHF;
    }

    public String getSubPeriodID() {
        return SubPeriodID;
    }

    public void setSubPeriodID(String SubPeriodID) {
        this.SubPeriodID = SubPeriodID;
    }

    public String getSubPeriod() {
        return SubPeriod;
    }

    public void setSubPeriod(String SubPeriod) {
        this.SubPeriod = SubPeriod;
    }

    public String getChargeType() {
        return ChargeType;
    }

    public void setChargeType(String ChargeType) {
        this.ChargeType = ChargeType;
    }

    public String getMcardNO() {
        return McardNO;
    }

    public void setMcardNO(String McardNO) {
        this.McardNO = McardNO;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIdNO() {
        return IdNO;
    }

    public void setIdNO(String IdNO) {
        this.IdNO = IdNO;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(String PayMoney) {
        this.PayMoney = PayMoney;
    }

    public String getAdress() {
        return Adress;
    }

    public void setAdress(String Adress) {
        this.Adress = Adress;
    }

    public String getFD_Area() {
        return FD_Area;
    }

    public void setFD_Area(String FD_Area) {
        this.FD_Area = FD_Area;
    }

    public String getFD_CertifiedNo() {
        return FD_CertifiedNo;
    }

    public void setFD_CertifiedNo(String FD_CertifiedNo) {
        this.FD_CertifiedNo = FD_CertifiedNo;
    }

    public String getFD_Community() {
        return FD_Community;
    }

    public void setFD_Community(String FD_Community) {
        this.FD_Community = FD_Community;
    }

    public String getFD_IdNum() {
        return FD_IdNum;
    }

    public void setFD_IdNum(String FD_IdNum) {
        this.FD_IdNum = FD_IdNum;
    }

    public String getFD_Name() {
        return FD_Name;
    }

    public void setFD_Name(String FD_Name) {
        this.FD_Name = FD_Name;
    }

    public String getFD_PhoneNo() {
        return FD_PhoneNo;
    }

    public void setFD_PhoneNo(String FD_PhoneNo) {
        this.FD_PhoneNo = FD_PhoneNo;
    }

    public String getFD_PracticeId() {
        return FD_PracticeId;
    }

    public void setFD_PracticeId(String FD_PracticeId) {
        this.FD_PracticeId = FD_PracticeId;
    }

    public String getAppointmentNumber() {
        return AppointmentNumber;
    }

    public void setAppointmentNumber(String AppointmentNumber) {
        this.AppointmentNumber = AppointmentNumber;
    }
}

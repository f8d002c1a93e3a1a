/*
 * Pairs a department code with its name. LoadScheduleParams carries the same two values under the
 * same names, DeptCode and DeptName.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

/**
 * 医院科室
 */
public class Department {
    private String DeptCode;
    private String DeptName;

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String DeptCode) {
        this.DeptCode = DeptCode;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }
}

/*
 * Carries a department id, a doctor id and a date range, with setters only. Each date setter turns
 * a yyyy年MM月dd日 value into yyyy-MM-dd before storing it. When parsing throws ParseException, the
 * value is stored exactly as passed, so an input already in dash form is kept unchanged.
 */
package com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ProficientTimePeriodParams implements Serializable {
    String deptId;
    String doctId;
    String dateBegin;
    String dateEnd;

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDoctId(String doctId) {
        this.doctId = doctId;
    }

    public void setDateBegin(String dateBegin) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            dateBegin = formatter.format(sdf.parse(dateBegin));
        } catch (ParseException e) {
        }
        this.dateBegin = dateBegin;
    }

    public void setDateEnd(String dateEnd) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            dateEnd = formatter.format(sdf.parse(dateEnd));
        } catch (ParseException e) {
        }
        this.dateEnd = dateEnd;
    }
}

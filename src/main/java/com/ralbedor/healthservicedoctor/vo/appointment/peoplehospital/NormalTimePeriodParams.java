/*
 * Carries a clinic department id, a clinic label and a date range, with setters only. Each date
 * setter parses a yyyy年MM月dd日 value and stores it reformatted as yyyy-MM-dd. Only ParseException
 * is caught; when it is thrown, the input is stored unchanged, so a value already in dash form
 * passes through as is.
 */
package com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class NormalTimePeriodParams implements Serializable {
    String clinicDeptId;
    String clinicLabel;
    String dateBegin;
    String dateEnd;

    public void setClinicDeptId(String clinicDeptId) {
        this.clinicDeptId = clinicDeptId;
    }

    public void setClinicLabel(String clinicLabel) {
        this.clinicLabel = clinicLabel;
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

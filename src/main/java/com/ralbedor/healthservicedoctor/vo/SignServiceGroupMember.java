package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 签约服务团队成员
 */
public class SignServiceGroupMember implements Serializable {
}

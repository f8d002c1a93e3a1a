package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 签约服务团队
 */
public class SignServiceGroup implements Serializable {
}

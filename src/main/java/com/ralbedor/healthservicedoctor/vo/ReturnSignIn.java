package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 设备登记（SIGNIN）的返回；调用方不读取其中的字段
 */
public class ReturnSignIn implements Serializable {
}

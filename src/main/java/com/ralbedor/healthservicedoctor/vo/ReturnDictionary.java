package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 字典（GET_LOAD_DICTIONARY）的返回；整体以 JSON 缓存，调用方不读取其中的字段
 */
public class ReturnDictionary implements Serializable {
}

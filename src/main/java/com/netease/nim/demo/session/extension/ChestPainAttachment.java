/*
 * Custom chat attachment holding a string map, with its type tag set to ChestPain when
 * constructed.
 */
package com.netease.nim.demo.session.extension;

import java.util.Map;

/**
 * 胸痛急救提醒（群消息）：params 为 name、sex、age、poi（事发地）、patientId、serialNo
 */
public class ChestPainAttachment extends MyCustomAttachment<Map<String, String>> {
    public ChestPainAttachment() {
        super();
        setType("ChestPain");
    }
}

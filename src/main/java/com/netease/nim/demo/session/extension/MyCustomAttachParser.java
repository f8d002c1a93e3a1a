/*
 * Reads a custom message's JSON twice with Gson: first as CustMessage only to learn its type
 * string, then again as the attachment class that the type selects. Seven type strings are
 * recognised, each a question or answer variant of symptom, medical form, chest pain or
 * registration. An unknown type, or any exception while parsing, returns null.
 */
package com.netease.nim.demo.session.extension;

import com.google.gson.Gson;
import com.ralbedor.healthservicedoctor.vo.CustMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Turns a custom message's JSON into an attachment for the symptom, medical-form, chest-pain and
 * registration message types.
 */
public class MyCustomAttachParser implements MsgAttachmentParser {
    /**
     * One Gson instance is created per parser and reused by every parse call.
     */
    private Gson gson;

    public MyCustomAttachParser()
    {
        gson = new Gson();
    }

    @Override
    public MsgAttachment parse(String json) {

        // Stays null when no type string matches or when parsing throws, so callers must handle a
        // null attachment.
        MsgAttachment attachment = null;
        try {
            // A null json makes fromJson return null, so getType throws and the catch leads to a
            // null result.
            CustMessage cmsg = gson.fromJson(json, CustMessage.class);
            // Each comparison calls equals on the literal, so a missing type falls through every
            // branch instead of throwing.
            if ("Symptom".equals(cmsg.getType()))
            {
                attachment = gson.fromJson(json, MyCustomSymptomAttachment.class);
            } else if("Symptom_Answer".equals(cmsg.getType()))
            {
                attachment = gson.fromJson(json, MyCustomSymptomAnswerAttachment.class);
            } else if("MedicalForm".equals(cmsg.getType()))
            {
                attachment = gson.fromJson(json, MedicalFormQuestionAttachment.class);
            } else if("MedicalForm_Answer".equals(cmsg.getType()))
            {
                attachment = gson.fromJson(json, MedicalFormAnswerAttachment.class);
            } else if("ChestPain".equals(cmsg.getType()))
            {
                attachment = gson.fromJson(json, ChestPainAttachment.class);
            } else if("ApplyRegistration".equals(cmsg.getType()))
            {
                attachment = gson.fromJson(json, ApplyRegistrationQuestionAttachment.class);
            } else if("ApplyRegistration_Answer".equals(cmsg.getType()))
            {
                attachment = gson.fromJson(json, ApplyRegistrationAnswerAttachment.class);
            }

        } catch (Exception e) {

        }

        return attachment;
    }



}

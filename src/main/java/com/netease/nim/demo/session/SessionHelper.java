/*
 * Starts one-to-one, group and broadcast chats through NimUIKit, building a new
 * SessionCustomization for each start that picks the input actions and title-bar buttons for that
 * kind of chat. init registers the custom attachment parser and six attachment-to-view-holder
 * pairs, and must run before such messages arrive. All three customizations share one background
 * reader that keeps the chat background path in Preferences under a per-account key.
 */
package com.netease.nim.demo.session;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.session.action.AppointmentAction;
import com.netease.nim.demo.session.action.MedicalFormAction;
import com.netease.nim.demo.session.action.SymptomAction;
import com.netease.nim.demo.session.action.WordsAction;
import com.netease.nim.demo.session.extension.ApplyRegistrationAnswerAttachment;
import com.netease.nim.demo.session.extension.ApplyRegistrationQuestionAttachment;
import com.netease.nim.demo.session.extension.ChestPainAttachment;
import com.netease.nim.demo.session.extension.MedicalFormAnswerAttachment;
import com.netease.nim.demo.session.extension.MedicalFormQuestionAttachment;
import com.netease.nim.demo.session.extension.MyCustomAttachParser;
import com.netease.nim.demo.session.extension.MyCustomSymptomAnswerAttachment;
import com.netease.nim.demo.session.viewholder.MsgViewHolderChestPain;
import com.netease.nim.demo.session.viewholder.MsgViewHolderMedicalAnswer;
import com.netease.nim.demo.session.viewholder.MsgViewHolderMedicalQuestion;
import com.netease.nim.demo.session.viewholder.MsgViewHolderRegistrationAnswer;
import com.netease.nim.demo.session.viewholder.MsgViewHolderRegistrationQuestion;
import com.netease.nim.demo.session.viewholder.MsgViewHolderSymptomAnswer;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbedor.healthservicedoctor.activity.ChatInfoActivity;
import com.ralbedor.healthservicedoctor.activity.MessageForGroupActivity;
import com.ralbedor.healthservicedoctor.activity.group.MyAdvancedTeamMemberActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话的入口与定制：单聊、群聊（群组）、群发；注册自定义消息的解析与显示
 */
public class SessionHelper {
    /** 聊天背景图片路径在 Preferences 中按账号保存的键（聊天信息界面设置） */
    private static final String KEY_CONTACT_BACKGROUD = "key_contact_backgroud";

    /**
     * 应用启动时调用：注册自定义消息的解析器和六种消息的显示
     */
    public static void init() {
        // The parser turns custom message payloads into attachment objects; each following line
        // maps one attachment class to the view holder that draws it.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new MyCustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(MyCustomSymptomAnswerAttachment.class, MsgViewHolderSymptomAnswer.class);
        NimUIKit.registerMsgItemViewHolder(MedicalFormQuestionAttachment.class, MsgViewHolderMedicalQuestion.class);
        NimUIKit.registerMsgItemViewHolder(MedicalFormAnswerAttachment.class, MsgViewHolderMedicalAnswer.class);
        NimUIKit.registerMsgItemViewHolder(ChestPainAttachment.class, MsgViewHolderChestPain.class);
        NimUIKit.registerMsgItemViewHolder(ApplyRegistrationQuestionAttachment.class, MsgViewHolderRegistrationQuestion.class);
        NimUIKit.registerMsgItemViewHolder(ApplyRegistrationAnswerAttachment.class, MsgViewHolderRegistrationAnswer.class);
    }

    /**
     * 与居民单聊：account 为居民的云信账号，anchor 为要定位到的消息（可为 null）
     */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, getP2pCustomization(), anchor);
    }

    /**
     * 群组聊天：tid 为群组 id
     */
    public static void startTeamSession(Context context, String tid, IMMessage anchor) {
        NimUIKit.startChatting(context, tid, SessionTypeEnum.Team, getTeamCustomization(), anchor);
    }

    /**
     * 群发消息：contacts 为接收人（为 null 时从空列表开始选择）
     */
    public static void startGroupSession(Context context, List<ContactData> contacts, IMMessage anchor) {
        // Copies into a new ArrayList, the type MessageForGroupActivity.start takes; null contacts
        // give an empty list.
        ArrayList<ContactData> recipients = new ArrayList<>();
        if (contacts != null) {
            recipients.addAll(contacts);
        }
        // Broadcasts always use the P2P session type.
        MessageForGroupActivity.start(context, recipients, SessionTypeEnum.P2P, getGroupCustomization());
    }

    /**
     * 单聊：常用语、问诊单、症状表单、挂号预约；标题栏的"聊天信息"打开聊天设置。
     * 每个会话界面一份（动作带有各自界面的状态）
     */
    private static SessionCustomization getP2pCustomization() {
        // Built fresh on every call, so no two chat screens share action objects.
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new WordsAction());
        actions.add(new MedicalFormAction());
        actions.add(new SymptomAction());
        actions.add(new AppointmentAction());
        customization.actions = actions;
        customization.contactInfoColleter = contactInfoColleter;
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        buttons.add(chatInfoButton);
        customization.buttons = buttons;
        return customization;
    }

    /**
     * 群组聊天：常用语（问诊单、症状表单与挂号针对单个居民，不在群里发）；标题栏的"群成员"打开成员列表
     */
    private static SessionCustomization getTeamCustomization() {
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new WordsAction());
        customization.actions = actions;
        customization.contactInfoColleter = contactInfoColleter;
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        buttons.add(teamMembersButton);
        customization.buttons = buttons;
        return customization;
    }

    /**
     * 群发：常用语（图片、视频由群发界面自己加上）
     */
    private static SessionCustomization getGroupCustomization() {
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new WordsAction());
        customization.actions = actions;
        customization.contactInfoColleter = contactInfoColleter;
        return customization;
    }

    /**
     * One static instance serves all three customizations; it keeps no state of its own.
     */
    private static final SessionCustomization.ContactInfoColleter contactInfoColleter = new SessionCustomization.ContactInfoColleter() {
        @Override
        public String getContactBackgroudUrl(String account) {
            // Reads the value saved under account + "_" + KEY_CONTACT_BACKGROUD, or null when none
            // was saved.
            return Preferences.getString(account, KEY_CONTACT_BACKGROUD);
        }

        @Override
        public void clearContactBackgroudUrl(String account) {
            // Removes that same composed key.
            Preferences.clearString(account, KEY_CONTACT_BACKGROUD);
        }
    };

    private static final SessionCustomization.OptionsButton chatInfoButton = new SessionCustomization.OptionsButton() {
        {
            // The title is set in an instance initializer block, since the anonymous subclass has
            // no constructor.
            title = "聊天信息";
        }

        @Override
        public void onClick(Context context, View view, String sessionId) {
            // For one-to-one chats the session id is the other person's account.
            ChatInfoActivity.startActivity(context, sessionId);
        }
    };

    private static final SessionCustomization.OptionsButton teamMembersButton = new SessionCustomization.OptionsButton() {
        {
            title = "群成员";
        }

        @Override
        public void onClick(Context context, View view, String sessionId) {
            // The context must be an Activity, as it is cast before the member list for that group
            // id is opened.
            MyAdvancedTeamMemberActivity.start((Activity) context, sessionId);
        }
    };
}

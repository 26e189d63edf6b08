/*
 * Server-sent voice-chat settings, carried as the data of a GetVoiceChatConfig response, together
 * with result codes that callbacks compare against. VoiceChatPresenter uses serverIp and
 * serverPort to connect the socket, copies several fields into UserInfoConfig and AppConfig, and
 * pushes others to the view.
 */
package com.lormedex.feizao.voicechat.model;

/**
 * {@link VoiceChatConfig data} ; mapping to {@link com.lormedex.feizao.voicechat.model.http.GetVoiceChatConfig}
 */
public class VoiceChatConfig {
    /**
     * Compared with the callback's code string: "201" opens the recharge prompt, "240" opens the
     * complete-info dialog, and "310" triggers a socket reconnect after starting a chat.
     */
    public static final String NOT_SUFFICIENT_FUNDS = "201";
    public static final String INFO_MAPPING = "302";
    public static final String INFO_NOT_COMPLETED = "240";
    public static final String OFFLINE = "310";

    /**
     * 语音聊天服务器IP
     */
    public String serverIp;

    /**
     * 语音聊天服务器端口号
     */
    public String serverPort;

    public int freeChatTime;

    /**
     * 收费
     */
    public int chatFee;

    /**
     * socket心跳间隔
     */
    public int chatPingInterval;


    /**
     * 是否已经通过验证
     */
    public boolean verified;

    /**
     * 解锁用户的价格
     */
    public String unlockFee;

    /**
     * 当前在线用户数量
     */
    public String onlineCount;

    /**
     * 背景图片
     */
    public String bgImg;

    /**
     * 背景图特效
     */
    public String effect;

    /**
     * 背景动画
     */
    public String bgAnimation;

    /**
     * 是否需要填写昵称和性别
     */
    public boolean needEdit;

    /**
     * 最大聊天ID
     */
    public int maxChatId;

    /**
     * 是否是推荐用户
     */
    public boolean recommend;

    /**
     * 是否可以编写性别
     */
    public boolean canEditSex;

    /**
     * 是否参与随机匹配
     */
    public boolean isMatch;

    /**
     * Passed to AppConfig.updateRoomCd on every applied config.
     */
    public int roomCd;

    public String yas;
}

package com.lormedex.feizao.voicechat.model;

public class ChatInfo {
}

/*
 * Gson-mapped record describing one moderator entry in list responses.
 */
package com.lormedex.feizao.user.model;

import com.google.gson.annotations.SerializedName;

public class ModeratorBean {
	/**
	 * Gson fills mid from either the "mid" or the "id" JSON key.
	 */
	@SerializedName(value="mid", alternate = { "id" })
	public String mid;
	public String nickname;
	public String headPic;
	public String signature;
	public int level;
	public int sex;
	public boolean verified;
	public long rid;
	public boolean isPlaying;
	public boolean isAttention;

}

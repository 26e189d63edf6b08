/*
 * Carries the full value that edit responses return under data.
 */
package com.lormedex.feizao.social.model;

public class EditResult {
    public String full;
}

package com.pellevo.wochu.bean;

import java.util.List;

/**
 * An error answer of the old API: {"type":"U"|..., "code":"...", "content":"...", "ids":[...]}.
 * Type "U" carries a text for the user in content; other types carry a code, and ids names the
 * goods it concerns.
 */
public class ErrList {
    private String type;
    private String code;
    private String content;
    private List<String> ids;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<String> getIds() { return ids == null ? new java.util.ArrayList<String>() : ids; }
    public void setIds(List<String> ids) { this.ids = ids; }
}

/*
 * Pairs an image string with an identifier and a selection flag that starts false; nothing in the
 * class changes the flag except setChecked, so callers must track selection themselves.
 */
package com.velnerel.wochu.beans.ad;

public class GetVeriImgCodeBean {

    // 图片url
    private String img;
    // 验证码ID
    private String Id;
    
    // 是否已选中
    private boolean checked = false;
    
 
    /**
     * With this constructor Id stays null until setId is called.
     */
    public GetVeriImgCodeBean(String img) {
        this.img = img;
    }

    public GetVeriImgCodeBean(String img, String id) {
        this.img = img;
        Id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	
 
}

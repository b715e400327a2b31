/*
 * Describes one goods type entry by id and name, with two image ids that switch with its selection
 * state.
 */
package com.velnerel.wochu.beans.category;

public class GoodsTypeItem {
	/**
	 * typeId and typeName are package-private while the image ids are private, so classes in this
	 * package can change the first two without using the setters.
	 */
	int typeId;
	String typeName;
	private int imgId;
	private int slectImgId;
	/**
	 * @param typeId
	 * @param typeName
	 * @param imgId 未选中时的图片
	 * @param slectImgId 选中时的图片
	 */
	public GoodsTypeItem(int typeId, String typeName, int imgId,int slectImgId) {
		super();
		this.typeId = typeId;
		this.typeName = typeName;
		this.imgId = imgId;
		this.slectImgId = slectImgId;
	}
	public int getSlectImgId() {
		return slectImgId;
	}
	public void setSlectImgId(int slectImgId) {
		this.slectImgId = slectImgId;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getImgId() {
		return imgId;
	}
	public void setImgId(int imgId) {
		this.imgId = imgId;
	}
	
}

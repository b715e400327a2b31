/*
 * Pairs an int template type with IndexInfo items; IndexInfo is non-static, so creating one needs
 * an IndexTemplate instance.
 */
package com.velnerel.wochu.beans.index;

import java.util.List;

public class IndexTemplate {

	public int templateType;

	public List<IndexInfo> items;

	public class IndexInfo {
		public int pos;
		/** 模版类型，0:空，1:商品分类，2:商品组合 */
		public int type;
		/** 图片地址 */
		public String imgUrl;
		/** 源内容 */
		public String source;

	}

}

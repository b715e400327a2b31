/*
 * Callbacks for raising, lowering, deleting and checking entries in a shopping cart list.
 */
package com.velnerel.wochu.base.interfaces;

/**
 * 购物数量change接口
 */
public interface ICntChange {

  void onAddClick(String id,int cnt);

  void onDesClick(String id,int cnt);

  void onDeleteClick(long goods_id);

  void onChecked(int position, boolean isChecked);

}

/*
 * Binds a shopping cart, held as a list of CartInfoItem groups each with its products, to an
 * ExpandableListView. getGroupView draws a header per group: a full package row with price, count
 * and checkbox for "package" promotions, plus promotion tips and the tiered redemption prompt.
 * getChildView draws each product row with price, count buttons, stock status, purchase limits and
 * gift lines. The count buttons, count text and checkbox carry a CartOpWrap tag, so the shared
 * cartListener knows which products and promotion a tap targets and forwards it to the
 * CartListener set by setmListener. Edit mode, totalPrice and isShowRedemption are adapter-wide
 * state read on every bind, so callers must refresh the list after changing them.
 */
package com.velnerel.wochu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.cart.CartInfoItem;
import com.velnerel.wochu.beans.cart.CartProduct;
import com.velnerel.wochu.beans.cart.CartPromation;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.Arith;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Group rows come from R.layout.cart_item_group and child rows from R.layout.cart_item, each with
 * its own holder type.
 */
@SuppressLint("InflateParams")
public class CartAdapter_bk extends BaseExpandableListAdapter {

	/**
	 * In edit mode, checkboxes show and change the temporary ischeckTmp flags instead of the
	 * stored ischeck flags, and checkbox taps send a count of -1.
	 */
	private boolean isEditMode = false;
	
	private Context mContext;

	/**
	 * Stored by reference, so clear() and addItems() change the caller's list as well.
	 */
	private List<CartInfoItem> mList;

	/**
	 * May be null; cartListener then ignores every tap, and the redemption code skips its
	 * callbacks.
	 */
	private CartListener cartOpListener;
	
	private String DateNotice;
	
	private OnGoodsClickListnner listnner;
	
	/**
	 * Gift lines carry the gift's goodsGuid as a String tag; a tap opens GoodsDetActivity with it
	 * under the "goodsGuid" extra, and views without a tag do nothing.
	 */
	OnClickListener tvListener=new OnClickListener() {
		
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			String goodsGuid=(String) v.getTag();
			if (goodsGuid != null) {
				Intent i = new Intent(mContext, GoodsDetActivity.class);
				i.putExtra("goodsGuid", goodsGuid);
				mContext.startActivity(i);
			}
		}
	};

	/**
	 * The list is kept as given; a null list makes the count and getter methods report nothing,
	 * and both view methods return null.
	 */
	public CartAdapter_bk(Context mContext, List<CartInfoItem> list) {
		this.mContext = mContext;
		this.mList = list;
	}

	public void setmListener(CartListener lis) {
		cartOpListener = lis;
	}
	
	public void setMessage(String date){
		DateNotice=date;
	}

	/**
	 * Redraws only when the mode actually changes, so repeated calls with the same value cost
	 * nothing.
	 */
	public void setEditMode(boolean editMode) {
		if (isEditMode != editMode) {
			this.isEditMode = editMode;
			notifyDataSetChanged();
		}
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	/***
	 * 清除数据源
	 */
	public void clear() {
		// Empties the shared list in place and redraws; this needs a non-null list.
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 增加更新数据
	 */
	public void addItems(List<CartInfoItem> list) {
		// Replaces the contents rather than the reference, so the list passed to the constructor
		// keeps reflecting the adapter's data.
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Bundles what a tap needs: the products affected, the promotion when the row is a whole
	 * package, and the count text and checkbox whose current state the handler reads.
	 */
	public class CartOpWrap {
		List<CartProduct> products;
		public CartProduct product;
		public boolean isProduct;
		public CartPromation cartPromation;
		public TextView countTv;
		public CheckBox goodsCB;

		public CartOpWrap(List<CartProduct> products, CartPromation cp,
				TextView countTv, CheckBox goodsCB) {
			this.products = products;
			// A row with no promotion is a single product. Child rows always pass null here, while
			// package headers pass the group's promotion.
			this.isProduct = cp == null;
			this.cartPromation = cp;
			this.countTv = countTv;
			this.goodsCB = goodsCB;
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose goods details are null has no children, so only its header shows.
		if (mList != null && mList.get(groupPosition).getGoodsDetails() != null)
			return mList.get(groupPosition).getGoodsDetails().size();
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList == null ? null : mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList == null || mList.get(groupPosition).getGoodsDetails() == null ? null
				: mList.get(groupPosition).getGoodsDetails().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions and hasStableIds returns false, so the list cannot follow rows
		// across data changes and rebinds them by position.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Groups without a "package" promotion get a header with no product row; package groups
		// show the whole package as one product row with its own checkbox and count. The promotion
		// type then picks the label and tip area shown.
		if (mList == null) {
			return null;
		}

		HolderViewGroup holderViewGroup = null;

		View retView = convertView;
		// Only a freshly inflated view gets a new holder; getHolderViewGroup stores it as the
		// view's tag, and recycled views read it back.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_group, parent, false);
			retView = convertView;
			holderViewGroup = getHolderViewGroup(convertView);
		} else {
			holderViewGroup = (HolderViewGroup) convertView.getTag();
		}

		// A position past the list end returns the view without rebinding, so it still shows
		// whatever it held before.
		if (groupPosition >= mList.size()) {
			return retView;
		}
		CartInfoItem gd = mList.get(groupPosition);
		// Groups without a promotion show an empty header.
		if (gd == null || gd.getPromotion() == null) {
			holderViewGroup.cartView.setVisibility(View.GONE);
			holderViewGroup.lineView.setVisibility(View.GONE);
			holderViewGroup.stipsView.setVisibility(View.GONE);
			holderViewGroup.no_stock_tv.setVisibility(View.GONE);
			holderViewGroup.typeTv.setText("");
		}
		if (gd != null && gd.getPromotion() != null) {
			
			CartPromation cp = gd.getPromotion();
			holderViewGroup.stipTv.setText(cp.name);
			// A package header shows the promotion's own count, which the add and subtract buttons
			// then change through cartListener.
			holderViewGroup.countTv.setText(""+cp.count);
			//套餐 统一状态处理
			if (gd.getPromotion().type != null && gd.getPromotion().type.equals("package")) {
				
				List<CartProduct> details = gd.getGoodsDetails();
				
				
				// Package groups are expected to carry at least one product, because the first
				// product later supplies the package price and icon.
				int[] vmStatusDetial = new int[details.size()];
				for(int i=0;i<details.size();i++){
					vmStatusDetial[i] = details.get(i).status;
				}
				
				// combine the statuses of the package items into one package status
				int packageStatus = 0;
				// Folds the member statuses into one by priority 6 over 3 over 4 over 1 or 5 over
				// 2 over 0. For example, statuses [0, 2, 5, 3] go 0, then 2, then 5, then 3, so
				// the package shows status 3. A mixed 5 is reported as 1, but a lone 5 stays 5.
				for(int j=0;j<vmStatusDetial.length;j++){
					if(packageStatus == 6){
						packageStatus = 6;
						break;
					} else	if(packageStatus == 3){
						if(vmStatusDetial[j] != 6){
							packageStatus = 3;
						}else{
							packageStatus = vmStatusDetial[j];
						}
					} else	if(packageStatus == 4){
						if(vmStatusDetial[j] != 6 && vmStatusDetial[j] != 3){
							packageStatus = 4;
						}else{
							packageStatus = vmStatusDetial[j];
						}
					} else	if(packageStatus == 1 || packageStatus == 5){
						if(vmStatusDetial[j] != 6 && vmStatusDetial[j] != 3 && vmStatusDetial[j] != 4){
							packageStatus = 1;
						}else{
							packageStatus = vmStatusDetial[j];
						}
					} else	if(packageStatus == 2){
						if(vmStatusDetial[j] != 2 && vmStatusDetial[j] != 0){
							packageStatus = vmStatusDetial[j];
						}else{
							packageStatus = 2;
						}
					}else{
						packageStatus = vmStatusDetial[j];
					}
					
				}
				
				// For statuses 3 and 4 the text moves from goodsStatus onto the image overlay
				// label in the switch below; every other status hides the overlay.
				holderViewGroup.goodsStatus.setText(getTextByStatus(packageStatus));
				
				switch (packageStatus) {
				case 3:
					//已下架商品
					holderViewGroup.goodsStatus.setText("");
					holderViewGroup.imgStatusTv.setText(getTextByStatus(3));
					holderViewGroup.imgStatusTv.setVisibility(View.VISIBLE);
					break;
	
				case 4:
					//近期无货
					holderViewGroup.goodsStatus.setText("");
					holderViewGroup.imgStatusTv.setText(getTextByStatus(4));
					holderViewGroup.imgStatusTv.setVisibility(View.VISIBLE);
					break;
	
				case 2:
					//库存紧张
	
				case 6:
					//结束
				default:
					holderViewGroup.imgStatusTv.setVisibility(View.GONE);
				}
				
				// The checkbox rule below uses getVmStatus, which picks the first member whose
				// status is not 0 or 2. This is not the priority fold above, so the two can
				// differ: [4, 3] shows status 3 but stores vmStatus 4.
				cp.vmStatus = getVmStatus(gd);
				
				// One wrap is shared by the subtract, add, checkbox and count views below, so a
				// tap on any of them acts on every product of the package together.
				CartOpWrap cop = new CartOpWrap(gd.getGoodsDetails(), cp,
						holderViewGroup.countTv,holderViewGroup.goodsCb);
				holderViewGroup.cartView.setVisibility(View.VISIBLE);
				holderViewGroup.goodsCb.setChecked(cp.ischeck == 1);
				// The package price comes from the first product's packageAmount, and the
				// promotion's packageOriginalPrice is shown struck through only when it is higher.
				holderViewGroup.priceTv.setText("￥"
						+ gd.getGoodsDetails().get(0).packageAmount);
				// Setting the paint flags replaces all of them, so anti-aliasing is added back
				// together with the strike-through.
				if(mList.get(groupPosition).getPromotion().packageOriginalPrice > gd.getGoodsDetails().get(0).packageAmount){
					holderViewGroup.priceOriginalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    holderViewGroup.priceOriginalTv.getPaint().setAntiAlias(true);
                    holderViewGroup.priceOriginalTv.setText("￥"+mList.get(groupPosition).getPromotion().packageOriginalPrice);    			   
                } else {
					holderViewGroup.priceOriginalTv.setText("");	
				}
				holderViewGroup.nameTv.setText(cp.name);
				// The image tag holds the last icon loaded into this recycled view, so the network
				// load is skipped when the same icon is already showing.
				String currImgId = (String) holderViewGroup.goodsImg.getTag();
				if (holderViewGroup.goodsImg.getDrawable() == null
						|| currImgId == null
						|| !currImgId
								.equals(gd.getGoodsDetails().get(0).icon)) {
					GlideUtil.setMiddleImgFromNet(mContext, gd
							.getGoodsDetails().get(0).icon,
							holderViewGroup.goodsImg);
				}
				holderViewGroup.goodsImg.setTag(gd.getGoodsDetails().get(0).icon);
				// Each tag overwrites the one left by the previous group this view showed, so taps
				// always reach the current package.
				holderViewGroup.subBtn.setTag(cop);
				holderViewGroup.addBtn.setTag(cop);
				holderViewGroup.goodsCb.setTag(cop);
				holderViewGroup.countTv.setTag(cop);
				// Edit mode always allows selection. Otherwise the package can be selected only
				// while its vmStatus is 0 or 2; for example, a package holding an item with status
				// 4 shows unchecked and disabled.
				if (isEditMode && cp != null) {
					holderViewGroup.goodsCb.setChecked(cp.ischeckTmp);
					holderViewGroup.goodsCb.setEnabled(true);
				} else if (cp.vmStatus == 0 || cp.vmStatus == 2){
					holderViewGroup.goodsCb.setChecked(cp.ischeck == 1);
					holderViewGroup.goodsCb.setEnabled(true);
				} else {
					holderViewGroup.goodsCb.setChecked(false);
					holderViewGroup.goodsCb.setEnabled(false);
				}
				// Subtracting stops at 1, so the buttons never send a package count below 1.
				if (cp != null && cp.count > 1) {
					holderViewGroup.subBtn.setEnabled(true);
				} else {
					holderViewGroup.subBtn.setEnabled(false);
				}
			
				
			} else {
				// Non-package promotion headers hide the product row and clear its price; their
				// products appear only as child rows.
				holderViewGroup.cartView.setVisibility(View.GONE);
				holderViewGroup.lineView.setVisibility(View.GONE);
				holderViewGroup.priceTv.setText("");
			}

			//通用处理
			if (cp.type == null) {
				holderViewGroup.no_stock_tv.setVisibility(View.GONE);
				holderViewGroup.lineView.setVisibility(View.GONE);
				holderViewGroup.stipsView.setVisibility(View.GONE);
				holderViewGroup.typeTv.setText("");
			} else {
				// Any group with a promotion type shows the divider; each type then sets its label
				// and whether the tip area is visible.
				holderViewGroup.lineView.setVisibility(View.VISIBLE);
				// The first types are matched exactly. The discount and redemption branches use
				// contains, so any type string holding those words matches, checked in the order
				// written.
				if (cp.type.equals("package")) {
					holderViewGroup.no_stock_tv.setVisibility(View.GONE);
					holderViewGroup.stipsView.setVisibility(View.GONE);
					holderViewGroup.typeTv.setText("套餐");
				} else if (cp.type.equals("bonus")) {
					holderViewGroup.no_stock_tv.setVisibility(View.GONE);
					holderViewGroup.stipsView.setVisibility(View.VISIBLE);
					holderViewGroup.tvRedemption.setVisibility(View.GONE);
					holderViewGroup.typeTv.setText("满赠");
				} else if (cp.type.equals("other")) {
					holderViewGroup.no_stock_tv.setVisibility(View.GONE);
					holderViewGroup.stipsView.setVisibility(View.GONE);
					holderViewGroup.typeTv.setText("活动");
				} else if (cp.type.equals("group")) {
					holderViewGroup.no_stock_tv.setVisibility(View.GONE);
					holderViewGroup.stipsView.setVisibility(View.VISIBLE);
					holderViewGroup.tvRedemption.setVisibility(View.GONE);
					holderViewGroup.typeTv.setText("团购");
				}else if (cp.type.equals("statusexception")) {
					holderViewGroup.no_stock_tv.setVisibility(View.GONE);
					holderViewGroup.stipsView.setVisibility(View.GONE);
					holderViewGroup.typeTv.setText("");
				}else if (cp.type.equals("exception")) {
					holderViewGroup.stipsView.setVisibility(View.GONE);
					holderViewGroup.typeTv.setText("");
					holderViewGroup.no_stock_tv.setVisibility(View.GONE);
				} else  if (cp.type.contains("discount")){
					holderViewGroup.no_stock_tv.setVisibility(View.GONE);
					holderViewGroup.stipsView.setVisibility(View.VISIBLE);
					holderViewGroup.tvRedemption.setVisibility(View.GONE);
					holderViewGroup.typeTv.setText("折扣");
				}else  if (cp.type.contains("redemption")){//换购
					// The tier prompt appears only while isShowRedemption is set, and it compares
					// the adapter-wide totalPrice against the promotion's APrice, BPrice and
					// CPrice strings, parsed as doubles.
					if (isShowRedemption) {
						
						List<CartProduct> mProducts = gd.getGoodsDetails();
	
						holderViewGroup.cartView.setVisibility(View.GONE);
						
						holderViewGroup.typeTv.setText("换购");
						holderViewGroup.tvRedemption.setVisibility(View.VISIBLE);
						// Below the first tier, the tip names the first threshold and the amount
						// still missing, and the button always offers to add an item.
						if (totalPrice < Double.valueOf(cp.APrice)) {
							
							holderViewGroup.stipsView.setVisibility(View.VISIBLE);
							holderViewGroup.tvRedemption.setText(R.string.redemption_add);
							String desc1 =mContext.getResources().getString(R.string.redemption_desc_1, String.valueOf(cp.APrice),String.valueOf(cp.ADetail),String.valueOf(Arith.sub(String.valueOf(cp.APrice),String.valueOf(totalPrice))));
							holderViewGroup.stipTv.setText(desc1);
	
						} 
						// The tiers are separate checks, so with APrice below BPrice below CPrice
						// exactly one of them matches. With thresholds 50, 100 and 200 and a total
						// of 80, only this block runs and the tip names the 100 tier and the
						// remaining difference from Arith.sub.
						if (totalPrice >= Double.valueOf(cp.APrice) && totalPrice < Double.valueOf(cp.BPrice)) {
							
							holderViewGroup.stipsView.setVisibility(View.VISIBLE);
							String desc2 = "已满"+cp.APrice+"元,"+cp.ADetail+";满"+cp.BPrice+"元,"+cp.BDetail+",还差"+Arith.sub(cp.BPrice,String.valueOf(totalPrice))+"元";
							holderViewGroup.stipTv.setText(desc2);
							// The button offers to update when the group already holds redemption
							// products, and to add one otherwise.
							if (mProducts.size()>0) {
								holderViewGroup.tvRedemption.setText(R.string.redemption_update);
							}else {
								holderViewGroup.tvRedemption.setText(R.string.redemption_add);
							}
						}
						if (totalPrice >= Double.valueOf(cp.BPrice) && totalPrice < Double.valueOf(cp.CPrice)) {
							
							holderViewGroup.stipsView.setVisibility(View.VISIBLE);
							String desc3 = "已满"+cp.BPrice+"元,"+cp.BDetail+";满"+cp.CPrice+"元,"+cp.CDetail+",还差"+Arith.sub(cp.CPrice,String.valueOf(totalPrice))+"元";
							holderViewGroup.stipTv.setText(desc3);
							if (mProducts.size()>0) {
								holderViewGroup.tvRedemption.setText(R.string.redemption_update);
							}else {
								holderViewGroup.tvRedemption.setText(R.string.redemption_add);
							}
						}
						
						// At the top tier the tip only names what was reached, with no remaining
						// amount.
						if (totalPrice >= Double.valueOf(cp.CPrice)) {
							
							holderViewGroup.stipsView.setVisibility(View.VISIBLE);
							String desc4 = "已满"+cp.CPrice+"元，"+cp.CDetail;
							holderViewGroup.stipTv.setText(desc4);
							
							if (mProducts.size()>0) {
								holderViewGroup.tvRedemption.setText(R.string.redemption_update);
							}else {
								holderViewGroup.tvRedemption.setText(R.string.redemption_add);
							}
						}
						// A new listener is set on every bind; it opens the redemption choice
						// through the callback with false.
						holderViewGroup.tvRedemption.setOnClickListener(new OnClickListener() {
							
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								if (cartOpListener != null) {
									cartOpListener.toRedemption(false);
								}
							}
						});
						
					}else {
						holderViewGroup.stipsView.setVisibility(View.GONE);
					}
				} else {
					holderViewGroup.no_stock_tv.setVisibility(View.GONE);
					holderViewGroup.lineView.setVisibility(View.GONE);
					holderViewGroup.stipsView.setVisibility(View.GONE);
					holderViewGroup.typeTv.setText("");
				}

				// Runs after the type branches, so a "stocktip" promotion always shows its vmName
				// notice, whichever visibility the branch above set.
				if (cp.vmType != null && cp.vmType.equals("stocktip")) {
					holderViewGroup.no_stock_tv.setVisibility(View.VISIBLE);
					holderViewGroup.no_stock_tv.setText(cp.vmName);
				} else {
					holderViewGroup.no_stock_tv.setVisibility(View.GONE);
				}
			}
		}

		return retView;
	}

	/**
	 * Returns the first status that is neither 0 nor 2. If all statuses are 0 or 2 it returns the
	 * last one, and it returns 0 for a null item, null details or an empty list. For example, [0,
	 * 2, 4, 3] gives 4 and [0, 2] gives 2.
	 */
	public int getVmStatus(CartInfoItem item) {
		if (item==null||item.getGoodsDetails()==null) {
			return 0;
		}
		int vmStatus=0;
		for (int i = 0; i < item.getGoodsDetails().size(); i++) {
			vmStatus=item.getGoodsDetails().get(i).status;
			if (vmStatus != 0&&vmStatus!=2) {
				break;
			}
		}
		return vmStatus;
	}
	
	/**
	 * Read by both the redemption header and the redemption child rows, so the caller must set it
	 * before the list redraws.
	 */
	private double totalPrice = 0;
	public void setTotalPrice(double price) {
		this.totalPrice = price;
	}
	
	/**
	 * Off by default, so redemption headers hide their tips and redemption child rows hide their
	 * product rows until this is switched on.
	 */
	private boolean isShowRedemption = false;
	public void setShowRedemption(boolean b) {
		this.isShowRedemption = b;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// Each product row gets a one-item wrap, so its buttons and checkbox act on that product
		// alone with package id "0". The group's promotion type then decides whether the row is a
		// package member line, a redemption item or a normal product.
		if (mList == null) {
			return null;
		}

		HolderView holderView = null;

		View retView = convertView;
		// A new row is tagged with its holder here; recycled rows read it back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item, null);
			retView = convertView;
			holderView =  getHolderView(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Reset before the bounds check because recycled rows may still show the grey used for
		// unavailable items.
		holderView.packageGoodsName.setTextColor(Color.parseColor("#333333"));
		// A position past the data returns the view unbound; this check also expects the group's
		// goods details to be non-null.
		if (groupPosition >= mList.size()
				|| childPosition >= mList.get(groupPosition)
						.getGoodsDetails().size()) {
			return retView;
		}
		CartProduct cp = mList.get(groupPosition)
				.getGoodsDetails().get(childPosition);
		CartPromation cPRO=mList.get(groupPosition).getPromotion();
		
		if(cp!=null){
			// The wrap's null promotion marks it as a single product for cartListener.
			List<CartProduct> cps=new ArrayList<>();
			cps.add(cp);
			CartOpWrap cop = new CartOpWrap(cps,
					null, holderView.countTv,holderView.goodsCb);
			
			//商品名称
			holderView.nameTv.setText(cp.goodsName);
			//商品售价
			holderView.priceTv.setText(mContext.getString(R.string.goods_price,cp.price));
			// Market price is struck through only when it exceeds the selling price; otherwise the
			// text is cleared.
			if(cp.marketPrice>cp.price){
				holderView.priceOriginalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

				holderView.priceOriginalTv.getPaint().setAntiAlias(true);
				holderView.priceOriginalTv.setText("￥"+cp.marketPrice);    			   
            } else {
				holderView.priceOriginalTv.setText("");			
			}
			holderView.countTv.setText(""+cp.count);
			// As in the header, subtract is disabled at a count of 1 or less.
			if (cp != null && cp.count > 1) {
				holderView.subBtn.setEnabled(true);
			} else {
				holderView.subBtn.setEnabled(false);
			}
			holderView.subBtn.setTag(cop);
			holderView.addBtn.setTag(cop);
			holderView.goodsCb.setTag(cop);
			holderView.countTv.setTag(cop);
			
			// In edit mode, products of non-package promotion groups show the temporary selection,
			// but products with group 1 cannot be ticked.
			if (isEditMode && cPRO != null && cPRO.type!= null&&!cPRO.type.equals("package")) {
				holderView.goodsCb.setChecked(cp.ischeckTmp);
				holderView.goodsCb.setEnabled(true);
				
				if (cp.group==1) {
					holderView.goodsCb.setEnabled(false);
				}
				
				holderView.goodsCb.setVisibility(View.VISIBLE);
				holderView.addSubView.setVisibility(View.VISIBLE);
			} else if(isEditMode && cPRO != null && cPRO.type!= null&&!cPRO.type.equals("package")){
				holderView.goodsCb.setChecked(cp.ischeckTmp);
				holderView.goodsCb.setEnabled(true);
				if (cp.group==1) {
					holderView.goodsCb.setEnabled(false);
				}
				
				holderView.goodsCb.setVisibility(View.VISIBLE);
				holderView.addSubView.setVisibility(View.VISIBLE);
			}else{
				// Outside edit mode, and for package or promotion-less groups, only status 0 or 2
				// products can be selected; the rest are shown unchecked.
				if(cp.status==0 || cp.status==2){
					holderView.goodsCb.setChecked(cp.ischeck == 1);
					holderView.goodsCb.setEnabled(true);
				}else{
					holderView.goodsCb.setChecked(false);
					holderView.goodsCb.setEnabled(false);
				}
				
				holderView.goodsCb.setVisibility(View.VISIBLE);
				holderView.addSubView.setVisibility(View.VISIBLE);
			}
			
			// A group 1 product with a non-empty remark is never selectable, whatever the branches
			// above decided.
			if (cp.group==1&&cp.remark!=null&&!cp.remark.equals("")) {
				holderView.goodsCb.setEnabled(false);
			}
			
			// Child images are keyed by goodsGuid, so a recycled row reloads only when it now
			// shows a different product.
			String currImgId = (String) holderView.goodsImg.getTag();
			if (holderView.goodsImg.getDrawable() == null
					|| currImgId == null
					|| !currImgId.equals(cp.goodsGuid)) {
				GlideUtil.setMiddleImgFromNet(mContext, cp.icon, holderView.goodsImg);

			}
			holderView.goodsImg.setTag(cp.goodsGuid);
			
			// Statuses 3, 4 and 6 cover the image with an overlay label and grey the package text,
			// while 1 and 5 only set the status text. Add is enabled only for 0 and 2. Other
			// status values leave the previous row's settings in place.
			if(cp.status==1){
				holderView.goods_floating_layer.setVisibility(View.GONE);
				holderView.imgStatusTv.setVisibility(View.GONE);
				holderView.imgStatusTv.setText("当日缺货");
				holderView.goodsStatus.setText("当日缺货");
				holderView.packageGoodsName.setTextColor(Color.parseColor("#999999"));
				holderView.packageGoodsCount.setTextColor(Color.parseColor("#999999"));
				holderView.addBtn.setEnabled(false);
			}else if(cp.status==2){//2：库存紧张
				holderView.goods_floating_layer.setVisibility(View.GONE);
				holderView.imgStatusTv.setVisibility(View.GONE);
				holderView.imgStatusTv.setText("");
				holderView.goodsStatus.setText("库存紧张");
				holderView.packageGoodsName.setTextColor(Color.parseColor("#333333"));
				holderView.packageGoodsCount.setTextColor(Color.parseColor("#333333"));
				holderView.addBtn.setEnabled(true);
			}else if(cp.status==3){//3：商品已下架
				holderView.goods_floating_layer.setVisibility(View.VISIBLE);
				holderView.imgStatusTv.setVisibility(View.VISIBLE);
				holderView.imgStatusTv.setText("已下架");
				holderView.goodsStatus.setText("");
				holderView.packageGoodsName.setTextColor(Color.parseColor("#999999"));
				holderView.packageGoodsCount.setTextColor(Color.parseColor("#999999"));
				holderView.addBtn.setEnabled(false);
			}else if(cp.status==4){//4：近期无货
				holderView.goods_floating_layer.setVisibility(View.VISIBLE);
				holderView.imgStatusTv.setVisibility(View.VISIBLE);
				holderView.imgStatusTv.setText("缺货\n三天");
				holderView.goodsStatus.setText("");
				holderView.packageGoodsName.setTextColor(Color.parseColor("#999999"));
				holderView.packageGoodsCount.setTextColor(Color.parseColor("#999999"));
				holderView.addBtn.setEnabled(false);
			}else if(cp.status==5){//5：当日缺货
				holderView.goods_floating_layer.setVisibility(View.GONE);
				holderView.imgStatusTv.setVisibility(View.GONE);
				holderView.imgStatusTv.setText("当日缺货");
				holderView.goodsStatus.setText("当日缺货");
				holderView.packageGoodsName.setTextColor(Color.parseColor("#999999"));
				holderView.packageGoodsCount.setTextColor(Color.parseColor("#999999"));
				holderView.addBtn.setEnabled(false);
			}else if(cp.status==6){//6：团购结束
				holderView.goods_floating_layer.setVisibility(View.VISIBLE);
				holderView.imgStatusTv.setVisibility(View.VISIBLE);
				holderView.imgStatusTv.setText("团购\n结束");
				holderView.goodsStatus.setText("");
				holderView.packageGoodsName.setTextColor(Color.parseColor("#999999"));
				holderView.packageGoodsCount.setTextColor(Color.parseColor("#999999"));
				holderView.addBtn.setEnabled(false);
			}else if(cp.status==0){//0：正常
				holderView.goods_floating_layer.setVisibility(View.GONE);
				holderView.imgStatusTv.setVisibility(View.GONE);
				holderView.imgStatusTv.setText("");
				holderView.goodsStatus.setText("");
				holderView.addBtn.setEnabled(true);
				holderView.packageGoodsName.setTextColor(Color.parseColor("#333333"));
				holderView.packageGoodsCount.setTextColor(Color.parseColor("#333333"));
			}
			
			// Runs after the status block, so its add-button state replaces the one set there.
			// With a limit of 3 and a count of 3, add is disabled and the status reads the limit
			// message; below 3, add is enabled.
			if(cp.promotionCondition!=null)
			{
				holderView.groupRemark.setText("限购"+cp.promotionCondition.limit+"件");
				holderView.groupRemark.setVisibility(View.VISIBLE);
				if(cp.count>=cp.promotionCondition.limit){
					holderView.addBtn.setEnabled(false);
					holderView.goodsStatus.setText("已达上限");
				}else{
					holderView.addBtn.setEnabled(true);
				}
			}else{
				holderView.groupRemark.setVisibility(View.GONE);
			}
			
			// Group 1 products hide their count buttons but keep the space they take, and show
			// their remark. The end-time line then replaces any limit text set above.
			if (cp.group==1) {
				holderView.addSubView.setVisibility(View.INVISIBLE);
				
				holderView.remark.setText(cp.remark == null ? "" : cp.remark);
				
				String payEndTime=cp.payEndTime;
				// Only the first 10 characters of the end time are kept, so a 19-character
				// timestamp shows its first 10 characters; shorter strings are shown whole.
				if(payEndTime!=null&&payEndTime.length()>=10)
					payEndTime=payEndTime.substring(0,10);
				
				if (cp.payEndTime!=null)
				{
					holderView.groupRemark.setText("活动截止："+payEndTime);
					holderView.groupRemark.setVisibility(View.VISIBLE);
				}else		
					holderView.groupRemark.setVisibility(View.GONE);
				
				
				holderView.remark.setVisibility(View.VISIBLE);
			}else {
				holderView.addSubView.setVisibility(View.VISIBLE);
				holderView.remark.setVisibility(View.INVISIBLE);
			}
			
			
			CartPromation cPRO2=mList.get(groupPosition).getPromotion();
			
			// Package members show as compact name, count and status lines with the full product
			// row hidden, because the header already carries the package's price and controls.
			if (cPRO2 != null && cPRO2.type != null && cPRO2.type.equals("package")) {
				holderView.packageGoodsView.setVisibility(View.VISIBLE);
				holderView.cartView.setVisibility(View.GONE);
				holderView.packageGoodsCount.setText("×  " +cp.count);
				holderView.packageGoodsName.setText(cp.goodsName);
				holderView.package_goods_status.setText(getTextByStatus(cp.status));
				holderView.goodsStatus.setText(getTextByStatus(cp.status));
				holderView.goodsStatus.setVisibility(View.VISIBLE);
			
			}else if (cPRO2 != null && cPRO2.type != null && cPRO2.type.equals("redemption")) {
				holderView.goodsCb.setVisibility(View.GONE);
				holderView.addSubView.setVisibility(View.GONE);
				if (isShowRedemption) {
					// Redemption items are selected or deselected here during binding: a total
					// below the item's redemptionAmount sets ischeck to 0, otherwise to 1. The
					// listener's updatePrice is called on every bind of such a row.
					if (totalPrice < Double.valueOf(cp.redemptionAmount)) {
						cp.ischeck = 0;
						holderView.cartView.setVisibility(View.GONE);
						if (cartOpListener != null) {
							cartOpListener.updatePrice(false);
						}
					} else {
						cp.ischeck = 1;
						holderView.cartView.setVisibility(View.VISIBLE);
						if (cartOpListener != null) {
							cartOpListener.updatePrice(true);
						}
					}
					
					holderView.packageGoodsView.setVisibility(View.GONE);
					holderView.packageGoodsCount.setText("");
					holderView.packageGoodsName.setText(cp.goodsName);
					holderView.package_goods_status.setText(getTextByStatus(cp.status));
					holderView.goodsStatus.setText(getTextByStatus(cp.status));
					holderView.goodsStatus.setVisibility(View.VISIBLE);
					holderView.addSubView.setVisibility(View.GONE);
				}else {
					holderView.cartView.setVisibility(View.GONE);
				}
				
			}else {
				holderView.packageGoodsView.setVisibility(View.GONE);
				holderView.cartView.setVisibility(View.VISIBLE);
			}
			
			CartInfoItem gd = mList.get(groupPosition);
			
			// Recycled rows still hold the gift views of their last bind, so they are cleared
			// before adding. Gifts are added only under the last child of a group that has a
			// promotion.
			holderView.otherViews.removeAllViews();
			// Gift lines need both a promotion and its details; each tap on a line goes through
			// tvListener to that gift's detail page.
			if (gd.getPromotion() != null && gd.getPromotion().details != null){
				if (childPosition==gd.getGoodsDetails().size()-1) {
					
					List<CartProduct> gifts = gd.getPromotion().details.gifts;
					
					if (gifts != null) {
						LayoutInflater inflate = LayoutInflater.from(mContext);
						for (int i = 0; i < gifts.size(); i++) {
							View v = inflate.inflate(R.layout.cart_gifts_item, parent, false);
							TextView textView = (TextView) v.findViewById(R.id.gift_name_tv);
							textView.setText("赠品  "+gifts.get(i).goodsName);
							textView.setTag(gifts.get(i).goodsGuid);
							
							v.setOnClickListener(tvListener);
							
							holderView.otherViews.addView(v);
						}
					}
					
				}
			}
			
			
		}
		holderView.rightView.toString();
		
		return retView;

	}

	/**
	 * Builds the child holder, tags the view with it, and wires the buttons once per inflated
	 * view; the per-row CartOpWrap tags set at bind time decide what each tap changes.
	 */
	private HolderView getHolderView(View convertView) {
		HolderView holderView;
		holderView = new HolderView();
		holderView.cartView = convertView.findViewById(R.id.cart_view);
		holderView.goodsCb = (CheckBox) convertView
				.findViewById(R.id.cb_goods);
		// The checkbox itself ignores taps, so the tap reaches leftView and leftViewClick toggles
		// it and reports the change.
		holderView.goodsCb.setClickable(false);
		holderView.goodsCb.setFocusable(false);
		holderView.goodsImg = (ImageView) convertView
				.findViewById(R.id.img_goods);
		holderView.nameTv = (TextView) convertView
				.findViewById(R.id.tv_name);
		holderView.fl_root = convertView
				.findViewById(R.id.fl_root);
		holderView.priceTv = (TextView) convertView
				.findViewById(R.id.tv_price);
		holderView.priceOriginalTv = (TextView) convertView
				.findViewById(R.id.tv_price_original);
		holderView.countTv = (TextView) convertView
				.findViewById(R.id.tv_num_buy);
		holderView.addSubView=convertView.findViewById(R.id.add_sub_view);
		holderView.subBtn = (Button) convertView
				.findViewById(R.id.btn_num_sub);
		holderView.addBtn = (Button) convertView
				.findViewById(R.id.btn_num_add);
		holderView.goodsStatus = (TextView) convertView
				.findViewById(R.id.goods_status);
		holderView.lineView=convertView.findViewById(R.id.line_view);
		holderView.remark=(TextView)convertView.findViewById(R.id.tv_remark);
		holderView.groupRemark=(TextView)convertView.findViewById(R.id.group_remark);
		holderView.groupName = (TextView) convertView
				.findViewById(R.id.tv_group_name);
		holderView.leftView = (RelativeLayout) convertView
				.findViewById(R.id.left_view);
		holderView.rightView = (LinearLayout) convertView
				.findViewById(R.id.ll_rightView);
		holderView.packageGoodsView = convertView.findViewById(R.id.package_goods_view);
		holderView.packageGoodsName = (TextView) convertView.findViewById(R.id.package_goods_name);
		holderView.packageGoodsCount = (TextView) convertView.findViewById(R.id.package_goods_count);
		holderView.package_goods_status = (TextView) convertView.findViewById(R.id.package_goods_status);
		holderView.imgStatusTv=(TextView)convertView.findViewById(R.id.img_goods_status);
		holderView.goods_floating_layer=(TextView)convertView.findViewById(R.id.img_goods_floating_layer);
		holderView.otherViews = (LinearLayout) convertView.findViewById(R.id.cart_others);
		
		// The subtract, add and count views share cartListener, which tells them apart by view id.
		holderView.subBtn.setOnClickListener(cartListener);
		holderView.addBtn.setOnClickListener(cartListener);
		holderView.leftView.requestFocus();
		holderView.leftView.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				leftViewClick(v);
			}
		});
		holderView.countTv.setOnClickListener(cartListener);
		convertView.setTag(holderView);
		return holderView;
	}
	
	/**
	 * Mirrors getHolderView for group headers and adds the promotion tip, type label, stock notice
	 * and redemption views.
	 */
	private HolderViewGroup getHolderViewGroup(View convertView) {
		HolderViewGroup holderViewGroup;
		holderViewGroup = new HolderViewGroup();
		holderViewGroup.cartView = convertView.findViewById(R.id.cart_view);
		
		holderViewGroup.tvRedemption = (TextView) convertView.findViewById(R.id.tv_redemption);
		
		holderViewGroup.nameTv = (TextView) convertView
				.findViewById(R.id.tv_name);
		holderViewGroup.stipTv = (TextView) convertView
				.findViewById(R.id.stip_detail);
		holderViewGroup.goodsCb = (CheckBox) convertView
				.findViewById(R.id.cb_goods);
		holderViewGroup.goodsCb.setClickable(false);
		holderViewGroup.goodsCb.setFocusable(false);
		holderViewGroup.leftView = (RelativeLayout) convertView
				.findViewById(R.id.left_view);
		holderViewGroup.rightView = (LinearLayout) convertView
				.findViewById(R.id.ll_rightView);
		holderViewGroup.goodsImg = (ImageView) convertView
				.findViewById(R.id.img_goods);
		holderViewGroup.priceTv = (TextView) convertView
				.findViewById(R.id.tv_price);
		holderViewGroup.priceOriginalTv = (TextView) convertView
				.findViewById(R.id.tv_price_original);
		holderViewGroup.countTv = (TextView) convertView
				.findViewById(R.id.tv_num_buy);
		holderViewGroup.subBtn = (Button) convertView
				.findViewById(R.id.btn_num_sub);
		holderViewGroup.addBtn = (Button) convertView
				.findViewById(R.id.btn_num_add);
		holderViewGroup.promotionTv = (TextView) convertView
				.findViewById(R.id.promotions_btn);
		holderViewGroup.goodsStatus = (TextView) convertView
				.findViewById(R.id.goods_status);
		holderViewGroup.stipsView=convertView.findViewById(R.id.cart_item_view);
		holderViewGroup.lineView=convertView.findViewById(R.id.line_view);
		holderViewGroup.remark=(TextView)convertView.findViewById(R.id.tv_remark);
		holderViewGroup.groupRemark=(TextView)convertView.findViewById(R.id.group_remark);
		holderViewGroup.typeTv=(TextView)convertView.findViewById(R.id.tv_type);

		holderViewGroup.goods_floating_layer=(TextView)convertView.findViewById(R.id.img_goods_floating_layer);
		holderViewGroup.no_stock_tv = (TextView)convertView.findViewById(R.id.no_stock_tv);
		holderViewGroup.imgStatusTv=(TextView)convertView.findViewById(R.id.img_goods_status);
		// These listeners only report the click to VdsAgent; they also keep taps on these areas
		// from reaching the row underneath.
		holderViewGroup.no_stock_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});
		
		holderViewGroup.stipsView.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});
		holderViewGroup.cartView.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});
		holderViewGroup.promotionTv.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});
		
		holderViewGroup.subBtn.setOnClickListener(cartListener);
		holderViewGroup.addBtn.setOnClickListener(cartListener);
		holderViewGroup.leftView.requestFocus();
		holderViewGroup.leftView.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				leftViewClick(v);
			}
		});
		holderViewGroup.countTv.setOnClickListener(cartListener);
		convertView.setTag(holderViewGroup);
		return holderViewGroup;
	}

	/**
	 * True when any product has status 3 or 4 and is not a group 1 product; it needs every group's
	 * goods details to be non-null.
	 */
	public boolean hasOverTime() {
		for (CartInfoItem item : mList) {
			for (CartProduct product : item.getGoodsDetails()) {
				if(product.status == 3 || product.status == 4){
					if (product.group == 1) {
						continue;
					}
					
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True as soon as any product has status 0 or 2, the same statuses that allow the checkbox
	 * outside edit mode.
	 */
	public boolean hasCanCheck() {
		for (CartInfoItem item : mList) {
			for (CartProduct product : item.getGoodsDetails()) {
				if(product.status == 0 || product.status == 2){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * update gets a new count, or -1 for a selection-only change in edit mode, plus the selection
	 * flag and the package id and index ("0" and 0 for single products). edit also gets an upper
	 * bound and the first product's status in its last argument.
	 */
	public interface CartListener {
		public void update(List<CartProduct> cartProduct, int c, int ischeck,
				String packageId, int packageIndex);

		public void edit(List<CartProduct> cartProducts, int c, int ischeck,
				String packageId, int packageIndex, int limit, int group);

		public void delete(List<CartProduct> cartProducts);
		
		public void updatePrice(boolean isShowRedemption);
		
		public void toRedemption(boolean b);
	}

	/**
	 * Holds one child row's views so recycled rows skip repeated lookups.
	 */
	static class HolderView {
		public RelativeLayout leftView;
		public LinearLayout rightView;
		public CheckBox goodsCb;
		public ImageView goodsImg;
		public TextView nameTv;
		public View fl_root;
		public TextView priceTv;
		public TextView priceOriginalTv;
		public TextView countTv;
		public Button subBtn;
		public Button addBtn;
		public TextView goodsStatus;
		public View cartView;
		public LinearLayout otherViews;
		public TextView groupName;
		public TextView remark;
		public View lineView;
		public View addSubView;
		public TextView groupRemark;
		public TextView imgStatusTv;
		public TextView goods_floating_layer;
		public View packageGoodsView;
		public TextView packageGoodsName;
		public TextView packageGoodsCount;
		public TextView package_goods_status;
	}
	
	/**
	 * Holds one group header's views, including the promotion tip and redemption controls that
	 * child rows lack.
	 */
	static class HolderViewGroup {
		public RelativeLayout leftView;
		public LinearLayout rightView;
		public CheckBox goodsCb;
		public ImageView goodsImg;
		public TextView nameTv;
		public TextView stipTv;
		public TextView priceTv;
		public TextView priceOriginalTv;
		public TextView countTv;
		public Button subBtn;
		public Button addBtn;
		public TextView goodsStatus;
		public TextView promotionTv;
		public View cartView;
		
		public View lineView;
		public TextView remark;
		public TextView groupRemark;
		public TextView imgStatusTv;
		public TextView goods_floating_layer;
		public TextView no_stock_tv;
		public View stipsView;
		public TextView typeTv;
		
		public TextView tvRedemption;
		
	}

	/**
	 * Expects v to contain the cb_goods checkbox. It toggles the box first, so cartListener reads
	 * the new state from cw.goodsCB when it handles the change.
	 */
	private void leftViewClick(View v) {

		CheckBox cb = (CheckBox) v.findViewById(R.id.cb_goods);
		cb.setChecked(!cb.isChecked());
		cartListener.onClick(v.findViewById(R.id.cb_goods));
		
	}

	/**
	 * Every branch needs a listener and a CartOpWrap tag on the tapped view; without either the
	 * tap is dropped.
	 */
	OnClickListener cartListener = new OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if (cartOpListener == null) {
				return;
			}

			CartOpWrap cw = (CartOpWrap) v.getTag();
			if (cw == null)
				return;
			TextView tv = null;

			List<CartProduct> cpList = cw.products;

			tv = cw.countTv;
			CartPromation cp = cw.cartPromation;

			// The current count is taken from the row's count text, which binding set from the
			// model; the text must be an integer. For example, with "3" showing, add sends 4 and
			// subtract sends 2.
			int count = Integer.parseInt(tv.getText().toString());
			switch (v.getId()) {
			// Single products pass their own ischeck flag, and packages pass the promotion's flag
			// with its id and index.
			case R.id.btn_num_add:
				count++;
				if (cw.isProduct) {
					cartOpListener.update(cw.products, count,
							cpList.get(0).ischeck, "0", 0);
				} else {
					cartOpListener.update(cw.products, count, cp.ischeck,
							cw.cartPromation.packageId,
							cw.cartPromation.packageIndex);
				}
				break;
			case R.id.btn_num_sub:
				count--;
				if (cw.isProduct) {
					cartOpListener.update(cw.products, count,
							cpList.get(0).ischeck, "0", 0);
				} else {
					cartOpListener.update(cw.products, count, cp.ischeck,
							cw.cartPromation.packageId,
							cw.cartPromation.packageIndex);
				}

				break;
			// The upper bound is the purchase limit when the product has one, otherwise its stock,
			// always taken from the first product in the wrap.
			case R.id.tv_num_buy:
				if (cw.isProduct) {
					cartOpListener.edit(cw.products, count,
							cpList.get(0).ischeck, "0", 0,
							cpList.get(0).promotionCondition != null ? cpList
									.get(0).promotionCondition.limit
									: cpList.get(0).stock, cpList.get(0).status);
				} else {
					cartOpListener.edit(cw.products, count, cp.ischeck,
							cw.cartPromation.packageId,
							cw.cartPromation.packageIndex,
							cpList.get(0).promotionCondition != null ? cpList
									.get(0).promotionCondition.limit
									: cpList.get(0).stock, cpList.get(0).status);
				}
				break;
			// A leftView tap toggles its checkbox and then falls through into the checkbox branch,
			// so both paths send the same update.
			case R.id.left_view:
			{
				CheckBox cb2 =(CheckBox) v.findViewById(R.id.cb_goods);
				cb2.setChecked(!cb2.isChecked());
			}
				// falls through to the checkbox handling
			case R.id.cb_goods:
				//管理模式点击cb
				if (isEditMode) {
					// Edit mode stores the choice only in ischeckTmp and sends -1 as the count so
					// the listener knows no quantity change is meant.
					if (cw.isProduct) {
						cpList.get(0).ischeckTmp = cw.goodsCB.isChecked();
						cartOpListener.update(cw.products, -1,
								cw.goodsCB.isChecked() ? 1 : 0, "0", 0);
					} else {
						cp.ischeckTmp = cw.goodsCB.isChecked();
						cartOpListener.update(cw.products, -1,
								cw.goodsCB.isChecked() ? 1 : 0, cw.cartPromation.packageId,
								cw.cartPromation.packageIndex);
					}
					
				} else {
					// Outside edit mode the tick is sent with the unchanged current count, so it
					// changes the selection and not the quantity.
					if (cw.isProduct) {
						cartOpListener.update(cw.products, count,
								cw.goodsCB.isChecked() ? 1 : 0, "0", 0);
					} else {
						cartOpListener.update(cw.products, count,
								cw.goodsCB.isChecked() ? 1 : 0, cw.cartPromation.packageId,
								cw.cartPromation.packageIndex);
					}
				}
				break;

			default:
				
				break;
			}
		}
	};
	
	public interface OnGoodsClickListnner {
		public void onGoodsItemClick(int groupP,int childP);

	}
	
	/**
	 * Stores the item-click callback, replacing any earlier one.
	 */
	public void setOnGoodsItemClick(OnGoodsClickListnner listnner){
		this.listnner = listnner;
	}

	private void deleteRange() {

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class ItemPos {
		public int groupPos;
		public int childPos;

		public ItemPos(int groupPos, int childPos) {
			this.groupPos = groupPos;
			this.childPos = childPos;
		}
	}

	/**
	 * Packs the group id into the upper 32 bits and the child id into the lower ones under a fixed
	 * top marker. For example, group 2 and child 5 give 0x7000000200000005.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0x7000000000000000L | ((groupId & 0x7FFFFFFF) << 32)
				| (childId & 0xFFFFFFFF);
	}
	
	
	/**
	 * Statuses 1 and 5 share the same label. Status 0 and any code not listed return an empty
	 * string, so callers can set the text without checking for null.
	 */
	public String getTextByStatus(int vmStatus){
		String text = "";
		switch (vmStatus) {
		case 0:
			//正常
			break;
		case 1:
			text = "当日缺货";
			break;
		case 2:
			//库存紧张
			text = "库存紧张";
			break;
		case 3:
			//商品已下线
			text = "已下架";
			break;
		case 4:
			//近期无货
			text = "近期无货";
			break;
		case 5:
			//当日缺货
			text = "当日缺货";
			break;
		case 6:
			//已结束
			text = "团购结束";
			break;
		}
		return text;
	}

}

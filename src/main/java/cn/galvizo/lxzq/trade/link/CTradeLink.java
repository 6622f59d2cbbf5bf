/*
 * Exposes the host application's resource ids to the trade code through static getters grouped by
 * resource type, so trade classes ask CTradeLink.layout, CTradeLink.id and the others for an id
 * instead of naming the host R class themselves. Each getter reads one R field when it is called
 * and returns it unchanged, with no caching and no state. Every body names a concrete R field, so
 * removing or renaming that resource in the host makes this file fail to compile at the getter
 * that needs updating.
 */
package cn.galvizo.lxzq.trade.link;

import com.talrilia.mobile.R;

/**
 * 交易连接
 * <p>
 * Joins the trade client to the resources of the host application: each getter returns the id of
 * the resource of the same name (camel case to underscores) in {@code com.talrilia.mobile.R}.
 */
public final class CTradeLink 
{
	/**
	 * Layout ids, read only from R.layout; each nested class here is named after the R nested
	 * class it reads. To add a getter, write the file name's underscore-separated segments as
	 * capitalised words after get, so ctrade_stock_quote becomes getCtradeStockQuote.
	 */
	public static final class layout
	{
		public static int getCstockDivier() { return R.layout.cstock_divier; }
		public static int getCtradeBaseview() { return R.layout.ctrade_baseview; }
		public static int getCtradeBlank() { return R.layout.ctrade_blank; }
		public static int getCtradeQueryhisBar() { return R.layout.ctrade_queryhis_bar; }
		public static int getCtradeScrolltable() { return R.layout.ctrade_scrolltable; }
		public static int getCtradeStockBankmoney() { return R.layout.ctrade_stock_bankmoney; }
		public static int getCtradeStockChangepwd() { return R.layout.ctrade_stock_changepwd; }
		public static int getCtradeStockEntrust() { return R.layout.ctrade_stock_entrust; }
		public static int getCtradeStockQuote() { return R.layout.ctrade_stock_quote; }
		public static int getCtradeStockTransfer() { return R.layout.ctrade_stock_transfer; }
		public static int getCtradeTitle() { return R.layout.ctrade_title; }
		public static int getCtradeTradeoperBar() { return R.layout.ctrade_tradeoper_bar; }
		public static int getCtradeUserlogin() { return R.layout.ctrade_userlogin; }
		/**
		 * gallerymenu_item and gallerymenubar are two separate layouts, and the id class also has
		 * getCtradeGallerymenubar, which returns a view id rather than either of these layout ids.
		 */
		public static int getGallerymenuItem() { return R.layout.gallerymenu_item; }
		public static int getGallerymenubar() { return R.layout.gallerymenubar; }
		public static int getPageNavititle() { return R.layout.page_navititle; }
		/**
		 * tradeframe has no underscore, so it stays as one capitalised word in getTradeframe,
		 * while ctrade_title splits into getCtradeTitle.
		 */
		public static int getTradeframe() { return R.layout.tradeframe; }
	}

	/**
	 * View ids, read only from R.id, named by the same underscore rule with one exception: a
	 * one-letter first segment stays lower case, so c_btn_ok becomes getcBtnOk rather than
	 * getCBtnOk.
	 */
	public static final class id
	{
		public static int getCtradeContent() { return R.id.ctrade_content; }
		public static int getCtradeGallerymenubar() { return R.id.ctrade_gallerymenubar; }
		public static int getCtradePage() { return R.id.ctrade_page; }
		public static int getCtradeSingle() { return R.id.ctrade_single; }
		public static int getCtradeSwitch() { return R.id.ctrade_switch; }
		/**
		 * getCtradeTitle exists both here and in layout but returns different fields,
		 * R.id.ctrade_title here and R.layout.ctrade_title there, so callers must choose the
		 * nested class that matches their lookup.
		 */
		public static int getCtradeTitle() { return R.id.ctrade_title; }
		public static int getMenubarContent() { return R.id.menubar_content; }
		public static int getMenubarNavileft() { return R.id.menubar_navileft; }
		public static int getMenubarNaviright() { return R.id.menubar_naviright; }
		public static int getMenubarScroll() { return R.id.menubar_scroll; }
		public static int getMenuitemMark() { return R.id.menuitem_mark; }
		public static int getMenuitemTitleIcon() { return R.id.menuitem_title_icon; }
		public static int getMenuitemTitleStr() { return R.id.menuitem_title_str; }
		public static int getNaviBtnMoveleft() { return R.id.navi_btn_moveleft; }
		public static int getNaviBtnMoveright() { return R.id.navi_btn_moveright; }
		public static int getNaviBtnSwitch() { return R.id.navi_btn_switch; }
		public static int getNaviTitle() { return R.id.navi_title; }
		/**
		 * The sz_ getters capitalise sz as a normal word (getSz...); only the one-letter c_ prefix
		 * keeps its lower-case form.
		 */
		public static int getSzHsvMiddlescroll() { return R.id.sz_hsv_middlescroll; }
		public static int getSzHsvTopscroll() { return R.id.sz_hsv_topscroll; }
		public static int getSzLlAddmore() { return R.id.sz_ll_addmore; }
		public static int getSzLlLeftlist() { return R.id.sz_ll_leftlist; }
		public static int getSzLlMiddlelist() { return R.id.sz_ll_middlelist; }
		public static int getSzLlOthertitles() { return R.id.sz_ll_othertitles; }
		public static int getSzLlRightlist() { return R.id.sz_ll_rightlist; }
		public static int getSzPbProgressbar() { return R.id.sz_pb_progressbar; }
		public static int getSzSvLeftscroll() { return R.id.sz_sv_leftscroll; }
		public static int getSzSvMiddlescroll() { return R.id.sz_sv_middlescroll; }
		public static int getSzSvRightscroll() { return R.id.sz_sv_rightscroll; }
		public static int getSzTvAddmore() { return R.id.sz_tv_addmore; }
		public static int getSzTvFirsttitle() { return R.id.sz_tv_firsttitle; }
		public static int getSzTvLasttitle() { return R.id.sz_tv_lasttitle; }
		public static int getTitleBtnBack() { return R.id.title_btn_back; }
		public static int getTitleBtnCxgp() { return R.id.title_btn_cxgp; }
		public static int getTitleText() { return R.id.title_text; }
		public static int getViewBottom() { return R.id.view_bottom; }
		public static int getViewMiddle() { return R.id.view_middle; }
		public static int getViewProgressbar() { return R.id.view_progressbar; }
		public static int getViewTop() { return R.id.view_top; }
		/**
		 * The getters are listed in character order of their names, and a lower-case c sorts after
		 * every upper-case letter, so all the c_ ids come last; keeping this order makes a
		 * duplicate easy to spot.
		 */
		public static int getcAvailmoney() { return R.id.c_availmoney; }
		public static int getcBankPwdContent() { return R.id.c_bank_pwd_content; }
		public static int getcBtnCancel() { return R.id.c_btn_cancel; }
		public static int getcBtnChange() { return R.id.c_btn_change; }
		public static int getcBtnNeutral() { return R.id.c_btn_neutral; }
		public static int getcBtnOk() { return R.id.c_btn_ok; }
		public static int getcBtnQuery() { return R.id.c_btn_query; }
		public static int getcBtnReset() { return R.id.c_btn_reset; }
		public static int getcBtnTransfer() { return R.id.c_btn_transfer; }
		public static int getcCbSaveaccount() { return R.id.c_cb_saveaccount; }
		public static int getcEdtBankpwd() { return R.id.c_edt_bankpwd; }
		public static int getcEdtConfirmpwd() { return R.id.c_edt_confirmpwd; }
		public static int getcEdtEnddate() { return R.id.c_edt_enddate; }
		public static int getcEdtLocktime() { return R.id.c_edt_locktime; }
		public static int getcEdtMoney() { return R.id.c_edt_money; }
		public static int getcEdtNewpwd() { return R.id.c_edt_newpwd; }
		public static int getcEdtOldpwd() { return R.id.c_edt_oldpwd; }
		public static int getcEdtPassword() { return R.id.c_edt_password; }
		public static int getcEdtSecuritycode() { return R.id.c_edt_securitycode; }
		public static int getcEdtStartdate() { return R.id.c_edt_startdate; }
		public static int getcEdtStockcode() { return R.id.c_edt_stockcode; }
		public static int getcEdtTradeamount() { return R.id.c_edt_tradeamount; }
		public static int getcEdtTradeprice() { return R.id.c_edt_tradeprice; }
		public static int getcEdtUsername() { return R.id.c_edt_username; }
		public static int getcPassword() { return R.id.c_password; }
		public static int getcRgPwdtype() { return R.id.c_rg_pwdtype; }
		public static int getcScvSecuritycode() { return R.id.c_scv_securitycode; }
		public static int getcSpAccount() { return R.id.c_sp_account; }
		public static int getcSpBank() { return R.id.c_sp_bank; }
		public static int getcSpCurrency() { return R.id.c_sp_currency; }
		public static int getcSpLogintype() { return R.id.c_sp_logintype; }
		public static int getcSpPricequot() { return R.id.c_sp_pricequot; }
		public static int getcSpSite() { return R.id.c_sp_site; }
		public static int getcSpStockholders() { return R.id.c_sp_stockholders; }
		public static int getcTvAvailamountLbl() { return R.id.c_tv_availamount_lbl; }
		public static int getcTvAvailamountVal() { return R.id.c_tv_availamount_val; }
		public static int getcTvAvailmoneyVal() { return R.id.c_tv_availmoney_val; }
		/**
		 * The buy side has five levels, numbered 1 to 5, each with one price getter and one volume
		 * getter; the sell levels follow the same pattern starting at getcTvSell1Price.
		 */
		public static int getcTvBuy1Price() { return R.id.c_tv_buy1_price; }
		public static int getcTvBuy1Volume() { return R.id.c_tv_buy1_volume; }
		public static int getcTvBuy2Price() { return R.id.c_tv_buy2_price; }
		public static int getcTvBuy2Volume() { return R.id.c_tv_buy2_volume; }
		public static int getcTvBuy3Price() { return R.id.c_tv_buy3_price; }
		public static int getcTvBuy3Volume() { return R.id.c_tv_buy3_volume; }
		public static int getcTvBuy4Price() { return R.id.c_tv_buy4_price; }
		public static int getcTvBuy4Volume() { return R.id.c_tv_buy4_volume; }
		public static int getcTvBuy5Price() { return R.id.c_tv_buy5_price; }
		public static int getcTvBuy5Volume() { return R.id.c_tv_buy5_volume; }
		public static int getcTvLimitdownpriceVal() { return R.id.c_tv_limitdownprice_val; }
		public static int getcTvLimituppriceVal() { return R.id.c_tv_limitupprice_val; }
		public static int getcTvLogintrade() { return R.id.c_tv_logintrade; }
		public static int getcTvNowpriceVal() { return R.id.c_tv_nowprice_val; }
		public static int getcTvQueryhis() { return R.id.c_tv_queryhis; }
		public static int getcTvSell1Price() { return R.id.c_tv_sell1_price; }
		public static int getcTvSell1Volume() { return R.id.c_tv_sell1_volume; }
		public static int getcTvSell2Price() { return R.id.c_tv_sell2_price; }
		public static int getcTvSell2Volume() { return R.id.c_tv_sell2_volume; }
		public static int getcTvSell3Price() { return R.id.c_tv_sell3_price; }
		public static int getcTvSell3Volume() { return R.id.c_tv_sell3_volume; }
		public static int getcTvSell4Price() { return R.id.c_tv_sell4_price; }
		public static int getcTvSell4Volume() { return R.id.c_tv_sell4_volume; }
		public static int getcTvSell5Price() { return R.id.c_tv_sell5_price; }
		public static int getcTvSell5Volume() { return R.id.c_tv_sell5_volume; }
		public static int getcTvStocknameVal() { return R.id.c_tv_stockname_val; }
		public static int getcTvTradeamountLbl() { return R.id.c_tv_tradeamount_lbl; }
		public static int getcTvTradeblankPagetypeVal() { return R.id.c_tv_tradeblank_pagetype_val; }
		public static int getcTvTradeblankViewtypeVal() { return R.id.c_tv_tradeblank_viewtype_val; }
		public static int getcTvTradepriceLbl() { return R.id.c_tv_tradeprice_lbl; }
		public static int getcTvUsername() { return R.id.c_tv_username; }
		public static int getcTvYesterpriceVal() { return R.id.c_tv_yesterprice_val; }
	}

	/**
	 * Raw resource ids; the single getter returns R.raw.stkmarket, the id of a file in the host's
	 * res/raw folder, not the file's contents.
	 */
	public static final class raw
	{
		public static int getStkmarket() { return R.raw.stkmarket; }
	}

	/**
	 * Ids of compiled XML resources from res/xml; getEmMenu returns R.xml.em_menu as an int id.
	 */
	public static final class xml
	{
		public static int getEmMenu() { return R.xml.em_menu; }
	}

	/**
	 * Drawable ids; the getter names copy the file names exactly, so shape1 and shape3 keep their
	 * digits as getShape1 and getShape3.
	 */
	public static final class drawable
	{
		public static int getBgBorderThin() { return R.drawable.bg_border_thin; }
		public static int getBtnGraystyle() { return R.drawable.btn_graystyle; }
		public static int getBtnGreenstyle() { return R.drawable.btn_greenstyle; }
		public static int getBtnRedstyle() { return R.drawable.btn_redstyle; }
		public static int getListRightarrow() { return R.drawable.list_rightarrow; }
		public static int getShape1() { return R.drawable.shape1; }
		public static int getShape3() { return R.drawable.shape3; }
	}

	/**
	 * String resource ids; these getters return ints, not text, so callers still resolve them
	 * through Resources or a Context to get the label.
	 */
	public static final class string
	{
		public static int getCtradeConfirmtext() { return R.string.ctrade_confirmtext; }
		public static int getTvAvailbuyamountLbl() { return R.string.tv_availbuyamount_lbl; }
		public static int getTvAvailsellamountLbl() { return R.string.tv_availsellamount_lbl; }
		public static int getTvBuyamountLbl() { return R.string.tv_buyamount_lbl; }
		public static int getTvBuyentrustLbl() { return R.string.tv_buyentrust_lbl; }
		public static int getTvBuypriceLbl() { return R.string.tv_buyprice_lbl; }
		public static int getTvResetLbl() { return R.string.tv_reset_lbl; }
		public static int getTvSellamountLbl() { return R.string.tv_sellamount_lbl; }
		public static int getTvSellentrustLbl() { return R.string.tv_sellentrust_lbl; }
		public static int getTvSellpriceLbl() { return R.string.tv_sellprice_lbl; }
	}

	/**
	 * Theme attribute id; R.attr.subtitle_style is an attribute reference that is resolved against
	 * the current theme, not read directly as a value.
	 */
	public static final class attr
	{
		public static int getSubtitleStyle() { return R.attr.subtitle_style; }
	}
}

/*
 * Maps each named accessor to one hard-wired implementation class and returns whatever
 * ComClassFactory.getInstance produces for that class. Every method follows the same three steps:
 * it picks a Class literal, passes it to getInstance, and returns the result typed as Object, so
 * callers must cast to the type they expect and a mismatch only shows up at that cast. The class
 * holds no fields and no state of its own, so whether repeated calls yield the same object is
 * decided entirely inside ComClassFactory. No method catches ApplicationException, so any failure
 * raised by getInstance reaches the caller unchanged.
 */
package com.talrilia.mobile.event.factory;

import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.CRankingIml;
import com.talrilia.mobile.event.impl.AccountSetEventImpl;
import com.talrilia.mobile.event.impl.AlertInfoEventImpl;
import com.talrilia.mobile.event.impl.AlertSetEventImpl;
import com.talrilia.mobile.event.impl.BlogEventImpl;
import com.talrilia.mobile.event.impl.CLHEventImpl;
import com.talrilia.mobile.event.impl.CaboutImpl;
import com.talrilia.mobile.event.impl.DaPanImageEventImpl;
import com.talrilia.mobile.event.impl.DetailEventIml;
import com.talrilia.mobile.event.impl.DialogEventImpl;
import com.talrilia.mobile.event.impl.F10EventImpl;
import com.talrilia.mobile.event.impl.FundFlowContentEventImpl;
import com.talrilia.mobile.event.impl.FundFlowEventImpl;
import com.talrilia.mobile.event.impl.GeGuPaiHangEventImpl;
import com.talrilia.mobile.event.impl.GongGaoEventImpl;
import com.talrilia.mobile.event.impl.GridEventImpl;
import com.talrilia.mobile.event.impl.JiaoYiImpl;
import com.talrilia.mobile.event.impl.JiepanEventImpl;
import com.talrilia.mobile.event.impl.KLImageEventImpl;
import com.talrilia.mobile.event.impl.LishiTuisongEventImpl;
import com.talrilia.mobile.event.impl.LocalSearchEventImpl;
import com.talrilia.mobile.event.impl.LoginEventImpl;
import com.talrilia.mobile.event.impl.MainEventImpl;
import com.talrilia.mobile.event.impl.MarketEventImpl;
import com.talrilia.mobile.event.impl.MarketMoreEventImpl;
import com.talrilia.mobile.event.impl.MobileSetEventImpl;
import com.talrilia.mobile.event.impl.MyStockEditEventImpl;
import com.talrilia.mobile.event.impl.MyStockEventImpl;
import com.talrilia.mobile.event.impl.MyStockTempEventImpl;
import com.talrilia.mobile.event.impl.MystockInfoContentEventImpl;
import com.talrilia.mobile.event.impl.NewBrowseEventImpl;
import com.talrilia.mobile.event.impl.NewFundFlowEventImpl;
import com.talrilia.mobile.event.impl.NewStockChengFenImpl;
import com.talrilia.mobile.event.impl.NewsCommentEventImpl;
import com.talrilia.mobile.event.impl.NewsContentEventImpl;
import com.talrilia.mobile.event.impl.NewsEventImpl;
import com.talrilia.mobile.event.impl.NewsFontSettingEventImpl;
import com.talrilia.mobile.event.impl.NewsInfoContentEventImpl;
import com.talrilia.mobile.event.impl.NewsPushContentEventImpl;
import com.talrilia.mobile.event.impl.NewsTopicEventImpl;
import com.talrilia.mobile.event.impl.PXDingGouEventImpl;
import com.talrilia.mobile.event.impl.PXFaXianEventImpl;
import com.talrilia.mobile.event.impl.PXGeRenEventImpl;
import com.talrilia.mobile.event.impl.PXGongZuoShiEventImpl;
import com.talrilia.mobile.event.impl.PXHomeEventImpl;
import com.talrilia.mobile.event.impl.PXKeChengEventImpl;
import com.talrilia.mobile.event.impl.PXShouCangAllEventImpl;
import com.talrilia.mobile.event.impl.PXShouCangEventImpl;
import com.talrilia.mobile.event.impl.ProblemEventImpl;
import com.talrilia.mobile.event.impl.RealTimeNewsEventImpl;
import com.talrilia.mobile.event.impl.ReportContentEventImpl;
import com.talrilia.mobile.event.impl.ReportEventImpl;
import com.talrilia.mobile.event.impl.RiskTipImpl;
import com.talrilia.mobile.event.impl.SearchEventImpl;
import com.talrilia.mobile.event.impl.SecurityEventImpl;
import com.talrilia.mobile.event.impl.ShakingStockEventImpl;
import com.talrilia.mobile.event.impl.SingleGoodsF10EventImpl;
import com.talrilia.mobile.event.impl.SingleGoodsNewsContentEventImpl;
import com.talrilia.mobile.event.impl.SingleGoodsNewsEventImpl;
import com.talrilia.mobile.event.impl.StockChengFenImpl;
import com.talrilia.mobile.event.impl.StockImageEventImpl;
import com.talrilia.mobile.event.impl.StockNewsEventImpl;
import com.talrilia.mobile.event.impl.StockRadarEventImpl;
import com.talrilia.mobile.event.impl.StockRankingEventImpl;
import com.talrilia.mobile.event.impl.StockRankingHomeEventImpl;
import com.talrilia.mobile.event.impl.StrategyDetailImpl;
import com.talrilia.mobile.event.impl.SubMitEventImpl;
import com.talrilia.mobile.event.impl.SystemMenuBasicActivityEventImpl;
import com.talrilia.mobile.event.impl.TradeDownEventImpl;
import com.talrilia.mobile.event.impl.TradeEventImpl;
import com.talrilia.mobile.event.impl.TradeHomeEventImpl;
import com.talrilia.mobile.event.impl.TradeOnlineEventImpl;
import com.talrilia.mobile.event.impl.TradeRegEventImpl;
import com.talrilia.mobile.event.impl.WeiboShareEventImpl;
import com.talrilia.mobile.event.impl.WidgetSettingEventImpl;
import com.talrilia.mobile.event.impl.WodeShoucangEventImpl;
import com.talrilia.mobile.event.impl.WodeTouguEventImpl;
import com.talrilia.mobile.event.impl.WorldMarketContentEventImpl;
import com.talrilia.mobile.event.impl.WorldMarketEventImpl;
import com.talrilia.mobile.event.impl.WxDaPanImageEventImpl;
import com.talrilia.mobile.event.impl.WxStockImageEventImpl;
import com.talrilia.mobile.event.impl.YanBaoEventImpl;
import com.talrilia.mobile.event.impl.ZhanghaoShezhiEventImpl;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

/**
 * 系統接口工廠
 */
public class EventInterfaceFactory {
    
    /**
     * The handler class is fixed at compile time, so swapping the implementation behind this
     * accessor means editing only the literal below, while callers keep the same method name.
     * Because the local is a raw Class, the compiler cannot check that the chosen class matches
     * the type callers later cast the result to.
     */
    public static Object getStockRankingInterface() throws ApplicationException{
        Class handler = StockRankingEventImpl.class;
        // The result is handed back without inspection, so the caller receives exactly what
        // getInstance produced and must do its own cast.
        return ComClassFactory.getInstance(handler);
    }
    
    /**
     * Uses StockRankingHomeEventImpl, a different class from the one behind
     * getStockRankingInterface, so the two accessors are independent despite their similar names,
     * and changing one literal leaves the other untouched.
     */
    public static Object getStockRankingHomeInterface() throws ApplicationException{
        Class handler = StockRankingHomeEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * Any ApplicationException raised while producing the instance is not caught here and
     * propagates straight to the caller, as with every accessor in this class.
     */
    public static Object getCaboutInterface() throws ApplicationException{
        Class handler = CaboutImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * Unlike the other accessors, this one takes its class from the data.resolver.impl package
     * rather than event.impl, so the object it returns belongs to a different family of types and
     * callers should not cast it to an event handler type.
     */
    public static Object getRankingInterface()throws ApplicationException{
        Class handler = CRankingIml.class;
        return ComClassFactory.getInstance(handler);
    }
   
    /**
     * StockChengFenImpl and NewStockChengFenImpl in the next method are separate classes, so each
     * accessor can be redirected on its own.
     */
    public static Object getStockChengFenInterface() throws ApplicationException{
        Class handler = StockChengFenImpl.class;
        return ComClassFactory.getInstance(handler);
    }
    
    public static Object getNewStockChengFenInterface() throws ApplicationException{
        Class handler = NewStockChengFenImpl.class;
        return ComClassFactory.getInstance(handler);
    }
   
    /**
     * Resolves to StockRankingEventImpl, the same class as getStockRankingInterface, so the two
     * names currently behave alike; giving the content view its own implementation needs only this
     * literal changed, and any edit to StockRankingEventImpl affects both accessors.
     */
    public static Object getStockRankingContentInterface() throws ApplicationException{
        Class handler = StockRankingEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * SystemMenuBasicActivityEventImpl is imported from event.impl, while getKaihuInterface and
     * getYingyongInterface use SystemMenuBasicEventImpl from event.impl.basic; the similar names
     * refer to two separate classes.
     */
    public static Object getSystemMenuBasicActivityInterface() throws ApplicationException
    {
        Class handler = SystemMenuBasicActivityEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }
  
    public static Object getMyStockInterface() throws ApplicationException
    {
        Class handler = MyStockEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * MyStockTempEventImpl is a separate class from MyStockEventImpl above, so a caller picks the
     * behaviour by choosing the method, not by any argument.
     */
    public static Object getMyStockTempInterface() throws ApplicationException
    {
        Class handler = MyStockTempEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getKLImageInterface() throws ApplicationException
    {
        Class handler = KLImageEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getStockImageInterface() throws ApplicationException
    {
        Class handler = StockImageEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * Each Wx image accessor, here and in getWxDaPanImageInterface, is backed by its own class
     * rather than by its non-Wx counterpart, so the two variants can diverge without affecting
     * each other.
     */
    public static Object getWxStockImageInterface() throws ApplicationException
    {
        Class handler = WxStockImageEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getDaPanImageInterface() throws ApplicationException
    {
        Class handler = DaPanImageEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getWxDaPanImageInterface() throws ApplicationException
    {
        Class handler = WxDaPanImageEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * MyStockEditEventImpl is distinct from both MyStockEventImpl and MyStockTempEventImpl, so
     * edits to any one of the three leave the other accessors as they are.
     */
    public static Object getMyStockEditInterface() throws ApplicationException
    {
        Class handler = MyStockEditEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getMarketInterface() throws ApplicationException
    {
        Class handler = MarketEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getNewBrowseInterface() throws ApplicationException
    {
        Class handler = NewBrowseEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getSearchInterface() throws ApplicationException
    {
        Class handler = SearchEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * LocalSearchEventImpl and SearchEventImpl are separate classes; redirecting one of these two
     * accessors does not change the other.
     */
    public static Object getLocalSearchInterface() throws ApplicationException
    {
        Class handler = LocalSearchEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getGridInterface() throws ApplicationException
    {
        Class handler = GridEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getPXHomeInterface() throws ApplicationException
    {
        Class handler = PXHomeEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getBlogInterface() throws ApplicationException
    {
        Class handler = BlogEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getProblemInterface() throws ApplicationException
    {
        Class handler = ProblemEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getLoginInterface() throws ApplicationException
    {
        Class handler = LoginEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getZhanghaoShezhiInterface() throws ApplicationException
    {
        Class handler = ZhanghaoShezhiEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * AccountSetEventImpl and ZhanghaoShezhiEventImpl in the method above are separate classes, so
     * these two accessors are not interchangeable even though both are setting accessors.
     */
    public static Object getAccountSetInterface() throws ApplicationException
    {
        Class handler = AccountSetEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getAlertInfoInterface() throws ApplicationException
    {
        Class handler = AlertInfoEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * The no-argument signature means a caller cannot pass context in; any configuration the
     * returned object needs has to be supplied after the call.
     */
    public static Object getNewsFontSettingInterface() throws ApplicationException
    {
        Class handler = NewsFontSettingEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getWidgetSettingInterface() throws ApplicationException
    {
        Class handler = WidgetSettingEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getNewsContentInterface() throws ApplicationException
    {
        Class handler = NewsContentEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getWorldMarketInterface() throws ApplicationException
    {
        Class handler = WorldMarketEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getWorldMarketContentInterface() throws ApplicationException
    {
        Class handler = WorldMarketContentEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getFundFlowInterface() throws ApplicationException
    {
        Class handler = FundFlowEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * FundFlowContentEventImpl, FundFlowEventImpl above and NewFundFlowEventImpl further down are
     * three distinct classes, so each fund flow accessor can be changed without touching the
     * others.
     */
    public static Object getFundFlowContentInterface() throws ApplicationException
    {
        Class handler = FundFlowContentEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getReportInterface() throws ApplicationException
    {
        Class handler = ReportEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getSingleGoodsNewsInterface() throws ApplicationException
    {
        Class handler = SingleGoodsNewsEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getNewsInterface() throws ApplicationException
    {
        Class handler = NewsEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getNewsTopicInterface() throws ApplicationException
    {
        Class handler = NewsTopicEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * ReportContentEventImpl differs from ReportEventImpl, so list and content accessors for
     * reports resolve to different objects.
     */
    public static Object getReportContentInterface() throws ApplicationException
    {
        Class handler = ReportContentEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getNewsInfoContentInterface() throws ApplicationException
    {
        Class handler = NewsInfoContentEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getSingleGoodsNewsContentInterface() throws ApplicationException
    {
        Class handler = SingleGoodsNewsContentEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getNewsPushContentInterface() throws ApplicationException
    {
        Class handler = NewsPushContentEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * MystockInfoContentEventImpl is spelled with a lowercase s, unlike the MyStock classes above,
     * and is a separate class from all of them.
     */
    public static Object getMystockInfoContentInterface() throws ApplicationException
    {
        Class handler = MystockInfoContentEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getShakingStockInterface() throws ApplicationException
    {
        Class handler = ShakingStockEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getF10Interface() throws ApplicationException
    {
        Class handler = F10EventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getStockNewsInterface() throws ApplicationException
    {
        Class handler = StockNewsEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getGongGaoInterface() throws ApplicationException
    {
        Class handler = GongGaoEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getYanBaoInterface() throws ApplicationException
    {
        Class handler = YanBaoEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getNewFundFlowInterface() throws ApplicationException
    {
        Class handler = NewFundFlowEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * SingleGoodsF10EventImpl is a separate class from F10EventImpl, so the two F10 accessors can
     * evolve independently.
     */
    public static Object getSingleGoodsF10Interface() throws ApplicationException
    {
        Class handler = SingleGoodsF10EventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getRealTimeNewsInterface() throws ApplicationException
    {
        Class handler = RealTimeNewsEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getJiepanInterface() throws ApplicationException
    {
        Class handler = JiepanEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getDialogInterface() throws ApplicationException
    {
        Class handler = DialogEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getSecurityInterface() throws ApplicationException
    {
        Class handler = SecurityEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * The method name ends in DetailStrag, but the class it returns is DetailEventIml;
     * StrategyDetailImpl in the next method is yet another class, so the two detail accessors are
     * not aliases.
     */
    public static Object getDetailStragInterface() throws ApplicationException
    {
        Class handler = DetailEventIml.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getStrategyDetailInterface() throws ApplicationException
    {
        Class handler = StrategyDetailImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getTradeHomeInterface() throws ApplicationException
    {
        Class handler = TradeHomeEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getTradeOnlineInterface() throws ApplicationException
    {
        Class handler = TradeOnlineEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * The class literal is spelled SubMitEventImpl, so a text search for the method name will not
     * find the class; keep the spellings as they stand when refactoring.
     */
    public static Object getSubmitInterface() throws ApplicationException
    {
        Class handler = SubMitEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * Returns JiaoYiImpl, whose name lacks the Event suffix most handler classes here carry; the
     * method name and class name do not follow the same pattern.
     */
    public static Object getJiaoYiStragInterface() throws ApplicationException
    {
        Class handler = JiaoYiImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * The word order differs between the method, getMoreMarketInterface, and its class,
     * MarketMoreEventImpl; MarketEventImpl behind getMarketInterface is a separate class.
     */
    public static Object getMoreMarketInterface() throws ApplicationException
    {
        Class handler = MarketMoreEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getRiskTipInterface() throws ApplicationException
    {
        Class handler = RiskTipImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getTradeRegInterface() throws ApplicationException
    {
        Class handler = TradeRegEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * TradeEventImpl is distinct from every other trade handler here, including
     * TradeHomeEventImpl, TradeOnlineEventImpl, TradeRegEventImpl and TradeDownEventImpl, so each
     * trade accessor resolves independently.
     */
    public static Object getTradeInterface() throws ApplicationException
    {
        Class handler = TradeEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getTradeDownInterface() throws ApplicationException
    {
        Class handler = TradeDownEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getCLHInterface() throws ApplicationException
    {
        Class handler = CLHEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getStockRadarInterface() throws ApplicationException
    {
        Class handler = StockRadarEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * Shares SystemMenuBasicEventImpl with getYingyongInterface, so the two accessors differ only
     * in name; a change to that class affects both, and giving one its own behaviour means
     * pointing its literal at a new class.
     */
    public static Object getKaihuInterface() throws ApplicationException
    {
        Class handler = SystemMenuBasicEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * Counterpart of getKaihuInterface; both pass the same Class object to getInstance, so whether
     * they return one shared object or two separate ones depends on ComClassFactory.
     */
    public static Object getYingyongInterface() throws ApplicationException
    {
        Class handler = SystemMenuBasicEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * AlertSetEventImpl is a separate class from AlertInfoEventImpl, so the alert settings and
     * alert info accessors do not share an implementation.
     */
    public static Object getAlertSetInterface() throws ApplicationException
    {
        Class handler = AlertSetEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getWodeShoucangInterface() throws ApplicationException
    {
        Class handler = WodeShoucangEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getLishiTuisongInterface() throws ApplicationException
    {
        Class handler = LishiTuisongEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getWeiboShareInterface() throws ApplicationException
    {
        Class handler = WeiboShareEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getPXKeChengInterface() throws ApplicationException
    {
        Class handler = PXKeChengEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getPXShouCangInterface() throws ApplicationException
    {
        Class handler = PXShouCangEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getPXGongZuoShiInterface() throws ApplicationException
    {
        Class handler = PXGongZuoShiEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getPXFaXianInterface() throws ApplicationException
    {
        Class handler = PXFaXianEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * The method name drops the PX prefix yet returns PXGeRenEventImpl, so a search for PX
     * accessors by method name will miss this one.
     */
    public static Object getGeRenInterface() throws ApplicationException
    {
        Class handler = PXGeRenEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * Like getGeRenInterface, the name omits PX while the class is PXShouCangAllEventImpl, which
     * is distinct from PXShouCangEventImpl behind getPXShouCangInterface.
     */
    public static Object getShouCangAllInterface() throws ApplicationException
    {
        Class handler = PXShouCangAllEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getPXDingGouInterface() throws ApplicationException
    {
        Class handler = PXDingGouEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getGeGuPaiHangInterface() throws ApplicationException
    {
        Class handler = GeGuPaiHangEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * NewsCommentEventImpl is separate from the other news classes, so changes to the news content
     * or list accessors leave this one unaffected.
     */
    public static Object getNewsCommentInterface() throws ApplicationException
    {
        Class handler = NewsCommentEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getMobileSetInterface() throws ApplicationException
    {
        Class handler = MobileSetEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    public static Object getWodeTouguInterface() throws ApplicationException
    {
        Class handler = WodeTouguEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }

    /**
     * A new accessor follows the same shape as this one: import the handler class, assign its
     * literal to a local Class and return the getInstance result, declaring ApplicationException
     * because nothing here catches it.
     */
    public static Object getMainInterface() throws ApplicationException
    {
        Class handler = MainEventImpl.class;
        return ComClassFactory.getInstance(handler);
    }
}

package cn.galvizo.lxzq.trade.link;

/**
 * 交易连接
 */
public final class CTradeLink 
{
}

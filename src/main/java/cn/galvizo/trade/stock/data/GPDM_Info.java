/*
 * Describes one stock-code range or prefix: its bounds, exchange station, category, label and
 * subcategory, with two classification tests.
 */
package cn.galvizo.trade.stock.data;

public class GPDM_Info
{
	public int   start;			/* 号段的起始值 */
	public int   end;			/* 号段的结束值 */
	public int   station;		/* 证券交易所 */
	public int   type;				/* 证券类别 */
	public String  title;				/* 证券说明 */
	public int   subtype;			/* 证券子类别 */
	
		public GPDM_Info()
		{
			super();
			start = 0;
			end = 0;
			station = 0;
			type = 0;
			title = "";
			subtype = 0;
		}
		
		public GPDM_Info(int start,int end, int station,int type,String title,int subtype)
		{
			super();
			this.start 		= start;		
			this.end    	= end;			
			this.station 	= station;
			this.type    	= type;			
			this.title 		= title;			
			this.subtype 	= subtype;

		}
		
		public boolean isGZ()
		{
			return (type == 7 || type == 8);
		}
		
		public boolean IsSZ()
		{
			// True when station equals the SAGD, SBGD or SBA code from AccountType, that is 1, 3
			// or 5.
			return (station == AccountType.ACCOUNT_TYPE_SAGD || station == AccountType.ACCOUNT_TYPE_SBGD || station == AccountType.ACCOUNT_TYPE_SBA);
		}
}

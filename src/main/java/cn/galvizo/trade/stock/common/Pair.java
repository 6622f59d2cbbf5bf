/*
 * A mutable two-slot holder for any pair of objects. makePair overwrites both slots on the same
 * instance and returns it, so calls can be chained. firstInt and secondString cast the slots to
 * Integer and String.
 */
package cn.galvizo.trade.stock.common;

/**
 * 辅助类型CPair
 * */
public class Pair
{
	/*第一个元素*/
	private Object m_obFirst;
	/*第二个元素*/
	private Object m_obSecond;
	
	public Pair()
	{
		m_obFirst=null;
		m_obSecond=null;
	}

	/**
	 * Reuses this instance rather than creating a new one, so earlier holders of the reference see
	 * the new values.
	 */
	public Pair makePair(Object obFirst,Object obSecond)
	{
		m_obFirst=obFirst;
		m_obSecond=obSecond;
		return this;
	}
	
	public Pair makePair(int nFirst,String strSecond)
	{
		m_obFirst=new Integer(nFirst);
		m_obSecond=strSecond;
		return this;
	}
	
	public Object first()
	{
		return m_obFirst;
	}
	
	public Object second()
	{
		return m_obSecond;
	}
	
	/**
	 * Returns 0 when the first slot is null. It throws ClassCastException if the slot holds
	 * anything other than an Integer.
	 */
	public int firstInt()
	{
		int nRes=0;
		if (m_obFirst!=null)
		{
			Integer first=(Integer)m_obFirst;
			nRes=first;
		}
		return nRes;
	}
	
	public String secondString()
	{
		return (String)(m_obSecond);
	}

}

/*
 * Tracks running workers under this object's lock. workerBegin and workerEnd change the count and
 * notify one waiter; waitDone blocks until the count is zero, and waitBegin blocks until a worker
 * has begun.
 */
package cn.galvizo.trade.access;

public class Done
{
	private int m_activeThreads = 0;
	private boolean m_started = false;
	
	public Done() 
	{
	}

	public synchronized void waitDone() 
	{
		try
		{
			while (m_activeThreads > 0) 
			{
				wait();
			}
		}
		catch(InterruptedException e)
		{
			;
		}
	}
	
	public synchronized void waitBegin() 
	{
		try
		{
			while (!m_started) 
			{
				wait();
			}
		}
		catch(InterruptedException e)
		{
			;
		}
    }
	
	public synchronized void workerBegin() 
	{
		m_activeThreads++;
		m_started=true;
		notify();
	}
	
	public synchronized void workerEnd() 
	{
		m_activeThreads--;
		notify();
	}
	
	/**
	 * Leaves m_started set, so waitBegin still returns at once after a reset.
	 */
	public synchronized void reset() 
	{
		m_activeThreads = 0;
	}
}

/*
 * Runs a fixed pool of worker threads, started at construction, that take Runnable tasks from a
 * shared FIFO queue. assign registers each task with the Done tracker before queuing it and wakes
 * one waiting worker. Workers block in getAssignment until a task arrives. complete waits on the
 * tracker, and finaled interrupts and drops every worker.
 */
package cn.galvizo.trade.access;

import java.util.Vector;

public class ThreadPool
{

	protected Thread []           m_threads      = null;
	protected Vector              m_assignments  = new Vector();
	protected Done                m_done         = new Done();

	/**
	 * 构造方法
	 * @param size int
	 */
	public ThreadPool(int size)
	{
		m_threads = new WorkerThread[size];
		
		for ( int i = 0; i < m_threads.length; i++ )
		{
			m_threads[i] = new WorkerThread( this );
			m_threads[i].start();
		}
	}

	/**
	 * 分配一个新任务
	 * @param rTask Runnable
	 */
	public synchronized void assign( Runnable rTask )
	{
		m_done.workerBegin();
		m_assignments.addElement( rTask );
		notify();
	}

	/**
	 * 获得分配到的任务
	 * @return Runnable
	 */
	public synchronized Runnable getAssignment()
	{
		try
		{
			// Waits in a loop, so a wakeup that finds the queue empty waits again; the oldest task
			// is returned first.
			while ( m_assignments == null || m_assignments.size() <= 0 )
				wait();
			Runnable rRet = (Runnable) m_assignments.elementAt( 0 );
			m_assignments.removeElement( rRet );
			return rRet;
		}
		catch ( InterruptedException e )
		{
			// An interrupt, such as the one finaled sends, ends this worker's registration with
			// the tracker and returns null.
			m_done.workerEnd();
			return null;
		}
	}

	/**
	 * 完成方法
	 */
	public void complete()
	{
		m_done.waitBegin();
		m_done.waitDone();
	}
	
	protected void finaled()
	{
		m_done.reset();
		
		for ( int i = 0; i < m_threads.length; i++ )
		{
			m_done.workerBegin();
			m_threads[i].interrupt();
			
			m_threads[i] = null;
		}
		m_done.waitDone();
	}

}

package cn.galvizo.trade.access;

public class WorkerThread extends Thread {
	public ThreadPool m_owner;

	protected boolean m_busy = false;

	protected WorkerThread(ThreadPool owner) {
		m_owner = owner;
	}

	/**
	 * Loops until the pool hands out null, which is the signal for this worker to exit.
	 */
	@Override
	public void run() {
		while (true) {
			Runnable target = m_owner.getAssignment();
			if (target == null)
				break;
			// m_busy is a plain field that is not volatile. Other threads may see a stale value.
			m_busy = true;
			// If target throws, the exception is reported and this worker keeps running; m_busy is
			// cleared and workerEnd is called either way.
			try {
				target.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				m_busy = false;
				m_owner.m_done.workerEnd();
			}
		}
	}
}

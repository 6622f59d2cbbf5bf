/*
 * Declares the single teardown callback that some controls in this package implement.
 */
package cn.galvizo.ctrl;

public interface CControl {
	public void	OnDestroy();
}

/*
 * Callbacks LButton makes with its script on press, move and release.
 */
package ui;

public interface LButtonListener {
	/**
	 * 点下了按钮
	 */
	public void clicked(String script);

	/**
	 * 移动了按钮
	 */
	public void moved(String script);

	/**
	 * 松开了按钮
	 */
	public void released(String script);
}

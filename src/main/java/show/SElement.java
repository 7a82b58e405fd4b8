package show;

/**
 * The base of every panel: its bounds, and the name it is known by.
 */
public class SElement {

	// 位置及大小
	public int x, y, w, h;

	// 名称
	public String name;

	/**
	 * Sets all four bounds and the name in one call, with no checks.
	 */
	public void setBounds(int x, int y, int w, int h, String name) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.name = name;
	}
}

/*
 * Holds one shared camera rectangle, created on first getInstance sized Share.WIDTH by
 * Share.HEIGHT, and keeps it inside a world rectangle. Positions go through setCarema, which
 * shifts by the anchor bits and then clamps; update() re-centres on a followed panel each call,
 * while update(x, y) drops the follow. setWorldSize does not re-clamp the current position.
 */
package show;

import share.Share;

/**
 * camera
 * 
 */
public class Camera {

	// 单例模式
	private static Camera carema;

	// camera 坐标及宽度
	public float cameraX, cameraY, caremaWidth, caremaHeight;

	// 世界坐标及大小（即camera可移动范围）
	public float worldX, worldY, worldWidth, worldHeight;

	// 锚点
	public int anchor;

	// private constructor
	private Camera(float caX, float caY, float caW, float caH, int anchor) {
		setCarema(caX, caY, anchor);
		this.caremaWidth = caW;
		this.caremaHeight = caH;
	}

	public static Camera getInstance() {
		if (carema == null) {
			carema = new Camera(0, 0, Share.WIDTH, Share.HEIGHT, 0);
		}
		return carema;
	}

	// 跟随
	public Panel panel;

	public void setFollow(Panel ani) {
		this.panel = ani;
	}

	/**
	 * --setWorldSize--. 设置捕捉器移动可移动范围(世界坐标)
	 */
	public void setWorldSize(float wX, float wY, float wW, float wH) {
		this.worldX = wX;
		this.worldY = wY;
		this.worldWidth = wW;
		this.worldHeight = wH;
	}

	/**
	 * --setCarema--. 按锚点设置摄像头坐标(左上角)
	 */
	public void setCarema(float sX, float sY, int anchor) {
		this.anchor = anchor;
		// HCENTER wins over RIGHT and BOTTOM over VCENTER; e.g. HCENTER at sX=500 with width 800
		// gives cameraX=100.
		if ((anchor & Camera.HCENTER) != 0) {
			sX -= caremaWidth / 2;
		} else if ((anchor & Camera.RIGHT) != 0) {
			sX -= caremaWidth;
		}
		if ((anchor & Camera.BOTTOM) != 0) {
			sY -= caremaHeight;
		} else if ((anchor & Camera.VCENTER) != 0) {
			sY -= caremaHeight / 2;
		}
		this.cameraX = sX;
		this.cameraY = sY;
		checkBound();
	}

	public void setAnchor(int anc) {
		anchor = anc;
	}

	/**
	 * --update--. 取消跟随并设置摄像头坐标(锚点为camera anchor)
	 */
	public void update(float sX, float sY) {
		if (panel != null) {
			setFollow(null);
		}
		setCarema(sX, sY, this.anchor);
	}

	/**
	 * --update--. 跟随panel设置摄像头坐标(锚点为camera anchor)
	 */
	public boolean update() {
		boolean result = false;
		// Returns true whenever a panel is followed, even if it is hidden and the position is left
		// as it was. The anchor shift applies on top of the centring: with anchor 0, panel.x=1000
		// and width 800 give cameraX=600.
		if (panel != null) {
			result = true;
			if (panel.visable) {
				setCarema(panel.x - caremaWidth / 2, panel.y - caremaHeight / 2,
						this.anchor);
			}
		}
		return result;
	}

	/**
	 * --checkBound--. 超出边界时将坐标限制在世界范围内
	 */
	private void checkBound() {
		// The right and bottom checks run last, so in a world narrower than the camera they win:
		// world 0..400 with width 800 gives cameraX=-400.
		if (cameraX < worldX) {
			cameraX = worldX;
		}
		if (cameraY < worldY) {
			cameraY = worldY;
		}
		if (cameraX + caremaWidth > worldX + worldWidth) {
			cameraX = worldX + worldWidth - caremaWidth;
		}
		if (cameraY + caremaHeight > worldY + worldHeight) {
			cameraY = worldY + worldHeight - caremaHeight;
		}
	}

	public static final int LEFT = 0x01;
	public static final int HCENTER = 0x02;
	public static final int RIGHT = 0x04;
	public static final int TOP = 0x08;
	public static final int VCENTER = 0x10;
	public static final int BOTTOM = 0x20;
	public static final int BASELINE = 0x40;
}

package ui;

import show.Panel;

/**
 * 按钮
 *
 */
public class SButton extends Panel {
	
}

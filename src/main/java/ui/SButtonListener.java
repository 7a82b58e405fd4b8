package ui;

/**
 * 按钮监听器
 */
public interface SButtonListener {
}

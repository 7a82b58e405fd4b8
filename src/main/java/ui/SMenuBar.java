package ui;

/**
 * 类似按钮 相对位置
 */
public class SMenuBar {
}

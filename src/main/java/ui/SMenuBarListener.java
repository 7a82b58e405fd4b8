package ui;

/**
 * 类似按钮，但多了一次选择过程
 */
public  interface SMenuBarListener {
}

package show;

/**
 * 切换界面监听器
 */
public interface ShowListener {
}

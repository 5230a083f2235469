package android.support.shadow.interfaces;

/**
 * 可关闭接口
 */
public interface Dismissable {
    /**
     * 关闭接口
     */
    void dismiss();
}

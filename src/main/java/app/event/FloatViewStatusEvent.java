/*
 * Event object holding a class name and whether the floating view is shown for it; toString prints
 * both fields.
 */
package app.event;

/**
 * 浮窗显示状态事件
 */
public class FloatViewStatusEvent {
    public String currentClassName;
    public boolean isShow;

    public FloatViewStatusEvent(String currentClassName, boolean isShow) {
        this.currentClassName = currentClassName;
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "FloatViewStatuesEvent{" +
                "currentClassName='" + currentClassName + '\'' +
                ", isShow=" + isShow +
                '}';
    }
}

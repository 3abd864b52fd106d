/*
 * Event object with one flag, isClearCircle, which is false when the no-argument constructor is
 * used.
 */
package app.event;

public class ClearCircleEvent {

    public ClearCircleEvent() {
    }

    public ClearCircleEvent(boolean isClearCircle) {
        this.isClearCircle = isClearCircle;
    }

    public boolean isClearCircle;
}

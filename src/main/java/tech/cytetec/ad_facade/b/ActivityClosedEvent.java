/*
 * Event object that carries the class of an activity that has closed. The field is set once in the
 * constructor and has no accessor.
 */
package tech.cytetec.ad_facade.b;

public class ActivityClosedEvent {

    @SuppressWarnings("all")
    private final Class<?> targetActivity;

    public ActivityClosedEvent(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
    }
}

/*
 * A mutable holder for one reminder: ticker, title, body text and a repeat period in days.
 * OpenMeScheduler fills it through the chained setters, which return this, and then persists it.
 */
package tech.cytetec.open_me;

public class NotificationContent {
    private String ticker;
    private String title;
    private String content;
    /**
     * Counted in days. OpenMeScheduler sets it from open_me_days only when that value is at least
     * 1, and multiplies it by AlarmManager.INTERVAL_DAY.
     */
    private int period;

    public String getTicker() {
        return ticker;
    }

    public NotificationContent setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NotificationContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public NotificationContent setContent(String content) {
        this.content = content;
        return this;
    }

    public int getPeriod() {
        return period;
    }

    public NotificationContent setPeriod(int period) {
        this.period = period;
        return this;
    }
}

package vn.garrador.hailt.beenlove.models;

/**
 * One milestone of ListAnniversary: its label, its time and formatted date, the millis from now to
 * it (today) and its day type (-1 past, 0 now, 1 future).
 */
public class Anniversary {
    private String dayCount;
    private int image;
    private long time;
    private String date;
    /**
     * The caller computes this value and stores it as given; nothing here checks it against time.
     */
    private long today;
    /**
     * This is -1, 0 or 1 as above, and it is not checked here.
     */
    private int dayType;

    public Anniversary(String dayCount, int image, long time, String date, long today, int dayType) {
        this.dayCount = dayCount;
        this.image = image;
        this.time = time;
        this.date = date;
        this.today = today;
        this.dayType = dayType;
    }

    public String getDayCount() {
        return dayCount;
    }

    public long getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public long getToday() {
        return today;
    }

    public int getDayType() {
        return dayType;
    }
}

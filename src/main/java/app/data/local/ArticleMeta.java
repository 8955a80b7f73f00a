/*
 * Mutable holder of metadata values, with each private field paired with a plain getter and
 * setter. Nothing is computed, checked or shared, so a value reads back exactly as it was last
 * set, or as the field default if it was never set.
 */
package app.data.local;

public class ArticleMeta {

    private String code;
    private String token;
    /**
     * Stored as given; nothing here states or enforces a unit.
     */
    private long endTime;
    private int step;
    private String description;
    private String note;
    /**
     * Integer rather than int, so it reads back as null when never set, unlike count and level,
     * which start at 0.
     */
    private Integer rank;
    private long startTime;
    private int count;
    private long elapsed;
    private String label;
    private String icon;
    private String badge;
    /**
     * Nullable like rank. A caller that unboxes it into an int gets a NullPointerException when it
     * was never set.
     */
    private Integer total;
    /**
     * Explicitly false, which is also the default a boolean field would get.
     */
    private boolean active = false;
    private int level;
    private String shortName;
    private String extra;
    /**
     * Boxed Long, so an unset value reads back as null, while startTime, endTime and elapsed
     * default to 0.
     */
    private Long duration;
    private String slug;
    private boolean visible;
    private boolean flagged;
    private boolean locked;
    private boolean enabled;


    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the int field boxed, so this Integer is never null even though the return type
     * allows it.
     */
    public Integer getStep() {
        return step;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public Integer getRank() {
        return rank;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCount() {
        return count;
    }

    public long getElapsed() {
        return elapsed;
    }

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public String getBadge() {
        return badge;
    }

    public Integer getTotal() {
        return total;
    }

    public int getLevel() {
        return level;
    }

    public String getShortName() {
        return shortName;
    }

    public String getExtra() {
        return extra;
    }

    public Long getDuration() {
        return duration;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * No check ties endTime to startTime or elapsed; each of the three is stored independently.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Accepts null, which getRank then returns unchanged.
     */
    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Accepts null; getDuration returns it as it is.
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

package esign.utils.timeunit;

/**
 * Units to build an ITimeUnit from, e.g. TimeUnit.SECOND.unit(3).
 */
public enum TimeUnit {
    MILLISECOND(1L), SECOND(1000L);

    private final long millis;

    TimeUnit(long millis) {
        this.millis = millis;
    }

    public ITimeUnit unit(final long count) {
        final long tick = count * millis;
        return new ITimeUnit() {
            @Override
            public long milliTick() {
                return tick;
            }
        };
    }
}

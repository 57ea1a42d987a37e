package esign.utils.timeunit;

/**
 * A span of time.
 */
public interface ITimeUnit {
    long milliTick();
}

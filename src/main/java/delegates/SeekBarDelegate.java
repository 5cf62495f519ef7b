package delegates;

/** DelegableSeekBar's delegate; the bar holds none (getCurrentDelegate() is null), so it has no members. */
public interface SeekBarDelegate {
}

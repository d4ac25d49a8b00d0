package app.callback2;

/**
 * Listener for the seconds counted while a player records; FishEyePlayer's record timer looks it
 * up on every tick (it has none registered, so nothing is told).
 */
public interface RecordTickListener {
}

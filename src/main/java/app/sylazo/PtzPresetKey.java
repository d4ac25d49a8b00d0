/*
 * Value key for a PTZ preset: equal exactly when channel, preset, pan, tilt and zoom all match,
 * with hashCode built from the same five fields.
 */
package app.sylazo;

public class PtzPresetKey {
	/**
	 * Fields are public and mutable; changing one after the key is placed in a hash map breaks
	 * lookups.
	 */
	public int channel;
	public int preset;
	public int pan;
	public int tilt;
	public int zoom;
	
	public PtzPresetKey(int channel, int preset, int pan, int tilt, int zoom) {
		super();
		this.channel = channel;
		this.preset = preset;
		this.pan = pan;
		this.tilt = tilt;
		this.zoom = zoom;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PtzPresetKey) {
			PtzPresetKey other = (PtzPresetKey) obj;
			if (other.channel == channel && other.preset == preset && other.pan == pan
					&& other.tilt == tilt && other.zoom == zoom) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// For (1,2,0,0,0): 1, then 33, 1023, 31713, 983103.
		int result = channel;
		result = 31 * result + preset;
		result = 31 * result + pan;
		result = 31 * result + tilt;
		result = 31 * result + zoom;
		return result;
	}

}

/*
 * Pairs a name with an enabled flag; the single-argument constructor sets enabled to true.
 */
package app.model;

/**
 * 
 * 具有名称的标识
 */
public class NamedFlag {
	public String name;
	public boolean enabled;

	public NamedFlag(String name) {
		this.name = name;
		this.enabled = true;
	}

	public NamedFlag(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	/**
	 * 获取名称
	 * 
	 * @return 返回名称
	 */
	public String getName() {
		return name;
	}

	public boolean getEnabled() {
		return enabled;
	}
}

/*
 * Per-key object-pool limits and ordering bound from the pool section of config.yml; the tests
 * expect the shared pool to carry these values.
 */
package cool.taomu.software.fig.configure.entity;

import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtext.xbase.lib.Pure;

@Accessors
public class PoolEntity {
	/**
	 * Primitive fields stay 0 or false when their YAML keys are absent, because SnakeYAML only
	 * calls setters for keys that are present.
	 */
	private int maxTotalPerKey;
	private int maxIdlePerKey;
	private int minIdlePerKey;
	private boolean lifo;

	@Pure
	public int getMaxTotalPerKey() {
		return maxTotalPerKey;
	}

	public void setMaxTotalPerKey(int maxTotalPerKey) {
		this.maxTotalPerKey = maxTotalPerKey;
	}

	@Pure
	public int getMaxIdlePerKey() {
		return maxIdlePerKey;
	}

	public void setMaxIdlePerKey(int maxIdlePerKey) {
		this.maxIdlePerKey = maxIdlePerKey;
	}

	@Pure
	public int getMinIdlePerKey() {
		return minIdlePerKey;
	}

	public void setMinIdlePerKey(int minIdlePerKey) {
		this.minIdlePerKey = minIdlePerKey;
	}

	@Pure
	public boolean isLifo() {
		return lifo;
	}

	public void setLifo(boolean lifo) {
		this.lifo = lifo;
	}

}

/*
 * Root of the YAML configuration bound by ConfigureManage; SnakeYAML fills its pool key through
 * setPool.
 */
package cool.taomu.software.fig.configure.entity;

import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtext.xbase.lib.Pure;

@Accessors
public class ConfigureEntity {
	private PoolEntity pool;

	@Pure
	public PoolEntity getPool() {
		return pool;
	}

	public void setPool(PoolEntity pool) {
		this.pool = pool;
	}

}

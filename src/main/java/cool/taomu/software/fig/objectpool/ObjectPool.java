/*
 * Wraps a pooled object with a numeric id so it can be used in try-with-resources. Closing it
 * hands the wrapper back to the shared keyed pool.
 */
package cool.taomu.software.fig.objectpool;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtext.xbase.lib.Pure;

@Accessors
public class ObjectPool<T> implements AutoCloseable {
	private int id;
	private T instance;

	public ObjectPool(T instance, int id) {
		this.instance = instance;
		this.id = id;
	}

	/**
	 * 回收当前对象到泄洪池
	 */
	@Override
	public void close() throws Exception {
		// The pool key comes from the instance's runtime class, so instance must be set before
		// close is called.
		Class<T> clazz = (Class<T>) instance.getClass();
		ObjectPoolFactory.returnObject(clazz, this);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	@Pure
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Pure
	public T getInstance() {
		return instance;
	}

	public void setInstance(T instance) {
		this.instance = instance;
	}

}

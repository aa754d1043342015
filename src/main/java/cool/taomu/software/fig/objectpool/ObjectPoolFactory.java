/*
 * Keeps one process-wide keyed pool whose keys are classes and whose entries are ObjectPool
 * wrappers, built lazily from the loaded configuration; the static prepare, borrow and return
 * helpers all use that single pool. New entries come from create, which fills Spring-autowired
 * fields when Spring is present, while the lifecycle overrides only log before delegating.
 */
package cool.taomu.software.fig.objectpool;

import cool.taomu.software.fig.classloader.FigClassLoaderManage;
import cool.taomu.software.fig.configure.ConfigureManage;
import cool.taomu.software.fig.configure.entity.ConfigureEntity;
import cool.taomu.software.fig.reflect.ReflectUtils;

import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.pool2.BaseKeyedPooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericKeyedObjectPool;
import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectPoolFactory<T> extends BaseKeyedPooledObjectFactory<Class<T>, ObjectPool<T>> {
	/**
	 * Starts at 1; since getInstance builds only one factory, ids are unique across all keys of
	 * the shared pool.
	 */
	private AtomicInteger idCount = new AtomicInteger(1);

	// 记录日志
	private final static Logger LOG = LoggerFactory.getLogger(ObjectPoolFactory.class);

	/**
	 * Stored as Object because a static field cannot use the type parameter; getInstance casts it
	 * back.
	 */
	private static Object pool = null;

	/**
	 * Synchronized so concurrent first calls build a single pool; the configuration is read only
	 * on that first call.
	 */
	public static synchronized <T> GenericKeyedObjectPool<Class<T>, ObjectPool<T>> getInstance() {
		if (pool == null) {
			// 配置
			GenericKeyedObjectPoolConfig<ObjectPool<T>> config = new GenericKeyedObjectPoolConfig<ObjectPool<T>>();
			ConfigureEntity yml = ConfigureManage.loadConfig();
			config.setMaxTotalPerKey(yml.getPool().getMaxTotalPerKey());
			config.setMaxIdlePerKey(yml.getPool().getMaxIdlePerKey());
			config.setMinIdlePerKey(yml.getPool().getMinIdlePerKey());
			config.setLifo(yml.getPool().isLifo());
			pool = new GenericKeyedObjectPool<Class<T>, ObjectPool<T>>(new ObjectPoolFactory<T>(), config);
		}
		return (GenericKeyedObjectPool<Class<T>, ObjectPool<T>>) pool;
	}

	public static <T> void perparePool(Class<T> key) {
		try {
			// Creates idle objects for this key up to minIdlePerKey ahead of first use.
			ObjectPoolFactory.<T>getInstance().preparePool(key);
		} catch (Throwable th) {
			// sneakyThrow rethrows checked exceptions from the pool without declaring them.
			throw Exceptions.sneakyThrow(th);
		}
	}

	/**
	 * 从泄洪池里借去对象来使用，使用完了要关闭连接{@link ObjectPool#close}
	 */
	public static <T> ObjectPool<T> borrowObject(Class<T> key) {
		try {
			return ObjectPoolFactory.<T>getInstance().borrowObject(key);
		} catch (Throwable th) {
			throw Exceptions.sneakyThrow(th);
		}
	}

	/**
	 * 把 工具对象还回泄洪池，以供其它程序来回收利用
	 */
	public static <T> void returnObject(Class<T> key, ObjectPool<T> obj) {
		ObjectPoolFactory.<T>getInstance().returnObject(key, obj);
	}

	@Override
	public PooledObject<ObjectPool<T>> makeObject(Class<T> key) throws Exception {
		LOG.info("创建对象:" + key);
		// The base implementation calls create and then wrap.
		return super.makeObject(key);
	}

	@Override
	public void activateObject(Class<T> key, PooledObject<ObjectPool<T>> p) throws Exception {
		LOG.info("活动对象：" + key.getName() + " ==> " + p.getObject().getId());
		super.activateObject(key, p);
	}

	@Override
	public void destroyObject(Class<T> key, PooledObject<ObjectPool<T>> p) throws Exception {
		LOG.info("销毁对象:" + key + " ==> " + p.getObject().getId());
		super.destroyObject(key, p);
	}

	@Override
	public void passivateObject(Class<T> key, PooledObject<ObjectPool<T>> p) throws Exception {
		LOG.info("归还对象:" + key + " ==> " + p.getObject().getId());
		super.passivateObject(key, p);
	}

	private FigClassLoaderManage figLoader = new FigClassLoaderManage();

	@Override
	public PooledObject<ObjectPool<T>> wrap(ObjectPool<T> value) {
		return new DefaultPooledObject<ObjectPool<T>>(value);
	}

	@Override
	public ObjectPool<T> create(Class<T> zlass) throws Exception {
		T instance = (T) figLoader.getBean(zlass);
		Field[] fields = ReflectUtils.getReflectFields(zlass);
		for (Field field : fields) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class<?> autowiredClass;
			try {
				// If the annotation class cannot be loaded, break skips injection for every
				// remaining field, not just this one.
				autowiredClass = loader.loadClass("org.springframework.beans.factory.annotation.Autowired");
			} catch (ClassNotFoundException e) {
				// 没有 Spring 就不注入
				break;
			}
			Annotation ann = field.getAnnotation((Class<? extends Annotation>) autowiredClass);
			if (ann != null) {
				// Resolves the field value by its declared type through getSpringBean, which may
				// yield null.
				ReflectUtils.setReflectFields(zlass, field.getName(), instance, getSpringBean(field.getType()));
			}
		}
		// getAndAdd returns the value before incrementing, so the first wrapper gets id 1, the
		// next 2.
		return new ObjectPool<T>(instance, idCount.getAndAdd(1));
	}

	/**
	 * Calls the static getBean(Class) of the Spring helper through a method handle, so there is no
	 * compile-time Spring dependency; any failure prints the stack trace and returns null.
	 */
	public Object getSpringBean(Class<?> zlass) {
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class<?> registerBeanToSpring = loader
					.loadClass("cool.taomu.software.fig.springutils.RegisterBeanToSpring");
			if (registerBeanToSpring == null) {
				return null;
			}
			// 方法类型描述
			MethodType desc = MethodType.methodType(Object.class, Class.class);
			// 查找这个类里的方法，并且链接
			MethodHandle methodHandle = MethodHandles.lookup().findStatic(registerBeanToSpring, "getBean", desc);
			// invokeExact needs the call site to match (Class)Object exactly, which the Class
			// argument and the Object return type satisfy.
			return methodHandle.invokeExact(zlass);
		} catch (Throwable th) {
			th.printStackTrace();
			return null;
		}
	}

}

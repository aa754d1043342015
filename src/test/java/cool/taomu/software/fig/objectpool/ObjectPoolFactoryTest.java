/*
 * Checks the shared object pool's settings, preparation, borrow and return reuse, failure for
 * classes without a no-argument constructor, Spring field injection, and lifecycle logging on
 * stderr. Each test uses its own class as the key so that idle counts and ids left by other tests
 * cannot interfere.
 */
package cool.taomu.software.fig.objectpool;

import static org.junit.jupiter.api.Assertions.*;

import cool.taomu.software.fig.springutils.RegisterBeanToSpring;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.pool2.impl.GenericKeyedObjectPool;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

// 对象池是整个 JVM 共用的，每个测试用自己的类做 key
public class ObjectPoolFactoryTest {
	public static class Prepared {
	}

	public static class Reused {
	}

	public static class Logged {
	}

	public static class NoDefault {
		public NoDefault(int value) {
		}
	}

	public static class Bean {
	}

	public static class Injected {
		@Autowired
		private Bean bean;
		@Autowired
		private Runnable missing;
		private String plain = "kept";
	}

	@Test
	public void poolFromConfig() {
		// The expected values match the per-key settings, and assertSame checks that getInstance
		// always returns one shared pool.
		GenericKeyedObjectPool<Class<Object>, ObjectPool<Object>> pool = ObjectPoolFactory.getInstance();
		assertEquals(8, pool.getMaxTotalPerKey());
		assertEquals(8, pool.getMaxIdlePerKey());
		assertEquals(1, pool.getMinIdlePerKey());
		assertTrue(pool.getLifo());
		assertSame(pool, ObjectPoolFactory.getInstance());
	}

	@Test
	public void prepareLeavesMinIdle() {
		ObjectPoolFactory.perparePool(Prepared.class);
		// perparePool is expected to leave exactly minIdlePerKey idle objects for the key, here 1.
		assertEquals(1, ObjectPoolFactory.<Prepared>getInstance().getNumIdle(Prepared.class));
	}

	@Test
	public void returnedObjectIsReused() throws Exception {
		ObjectPool<Reused> first = ObjectPoolFactory.borrowObject(Reused.class);
		ObjectPool<Reused> second = ObjectPoolFactory.borrowObject(Reused.class);
		// Ids are expected to rise by one for each object created: if first gets id n, second gets
		// n + 1.
		assertEquals(first.getId() + 1, second.getId());
		assertTrue(first.toString().contains("id=" + first.getId() + ",instance=" + first.getInstance()));
		second.close();
		first.close();
		ObjectPool<Reused> again = ObjectPoolFactory.borrowObject(Reused.class);
		// After second and then first are returned, LIFO order hands back first, the most recently
		// returned object.
		assertSame(first, again);
		again.close();
		// Returning the same wrapper a second time is expected to fail with IllegalStateException.
		assertThrows(IllegalStateException.class, again::close);
	}

	@Test
	public void classWithoutDefaultConstructorIsNotBorrowed() {
		assertThrows(NoSuchMethodException.class, () -> ObjectPoolFactory.borrowObject(NoDefault.class));
	}

	@Test
	public void autowiredFieldsComeFromSpring() {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
				RegisterBeanToSpring.class, Bean.class)) {
			Injected injected = ObjectPoolFactory.borrowObject(Injected.class).getInstance();
			assertSame(context.getBean(Bean.class), injected.bean);
			// The context has no Runnable bean, so missing is expected to stay null rather than
			// fail the borrow; plain has no @Autowired and keeps its initializer.
			assertNull(injected.missing);
			assertEquals("kept", injected.plain);
		}
		// 没有 Spring 时照常创建
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// A loader with a null parent delegates only to the bootstrap loader, so Spring's classes
		// are not visible through it; borrowing is still expected to work and leave bean null.
		Thread.currentThread().setContextClassLoader(new ClassLoader(null) {
		});
		try {
			assertNull(ObjectPoolFactory.borrowObject(Injected.class).getInstance().bean);
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
		}
	}

	@Test
	public void lifecycleIsLogged() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Redirects stderr so the pool's lifecycle messages can be captured; the finally block
		// restores the original stream.
		System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			ObjectPoolFactory.borrowObject(Logged.class).close();
			// clear discards the idle objects for the key, which produces the destroy event, so
			// the log should hold all four events: create, activate, return and destroy.
			ObjectPoolFactory.<Logged>getInstance().clear(Logged.class);
		} finally {
			System.setErr(err);
		}
		String log = out.toString(StandardCharsets.UTF_8);
		for (String event : new String[] { "创建对象", "活动对象", "归还对象", "销毁对象" }) {
			assertTrue(log.contains(event), event);
		}
	}

}

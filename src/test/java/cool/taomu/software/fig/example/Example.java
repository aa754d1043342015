/*
 * Shows the pool serving Worker objects whose @Autowired Greeter comes from a Spring container
 * that also holds RegisterBeanToSpring, then borrowing again after both objects are returned.
 */
package cool.taomu.software.fig.example;

import cool.taomu.software.fig.objectpool.ObjectPool;
import cool.taomu.software.fig.objectpool.ObjectPoolFactory;
import cool.taomu.software.fig.springutils.RegisterBeanToSpring;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Example {

	// 调用方 Spring 容器里的 bean
	public static class Greeter {
		public String greet(int id) {
			return "hello from worker " + id;
		}
	}

	// 池化的类，它的 greeter 由对象池从 Spring 容器注入
	public static class Worker {
		@Autowired
		private Greeter greeter;
	}

	public static void main(String[] args) throws Exception {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
				RegisterBeanToSpring.class, Greeter.class)) {
			ObjectPoolFactory.perparePool(Worker.class);
			int lastId;
			try (ObjectPool<Worker> first = ObjectPoolFactory.borrowObject(Worker.class);
					ObjectPool<Worker> second = ObjectPoolFactory.borrowObject(Worker.class)) {
				System.out.println("borrowed: " + first);
				System.out.println("borrowed: " + second);
				// The private greeter field can be read here because Worker is nested inside
				// Example.
				System.out.println(first.getInstance().greeter.greet(first.getId()));
				lastId = first.getId();
			}
			try (ObjectPool<Worker> again = ObjectPoolFactory.borrowObject(Worker.class)) {
				System.out.println("borrowed again: id " + again.getId() + ", reused: " + (again.getId() == lastId));
			}
		}
	}

}

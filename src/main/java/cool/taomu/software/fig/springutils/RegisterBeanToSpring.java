/*
 * Keeps the Spring context passed to this bean in a static field, so the static getBean can look
 * up beans by type.
 */
package cool.taomu.software.fig.springutils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 调用方把它注册到自己的 Spring 容器里，对象池从这个容器取 bean
 */
public class RegisterBeanToSpring implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	/**
	 * Throws NullPointerException until a container has created this bean; with several
	 * containers, the last one registered wins.
	 */
	public static Object getBean(Class<?> zlass) {
		return context.getBean(zlass);
	}

}
